/*
 * Loads the statistics through MineLoader each time the page resumes, and receives the two values
 * through MineCallback.
 */
package com.belrefen.home.fragment;

import android.widget.TextView;

import com.belrefen.home.data.mine.MineCallback;
import com.belrefen.home.data.mine.MineLoader;
import com.belrefen.util.ui.BaseFragment;
import com.ixberix.tiku.kjzc.R;

/**
 * 首页第三个tab（我的）：已做题数与学习时长
 */
public class MineFragment extends BaseFragment implements MineCallback {
    private TextView doneText, timeText;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    @Override
    public void onInit() {
        doneText = (TextView) rootView.findViewById(R.id.mine_tv_do_problems_num);
        timeText = (TextView) rootView.findViewById(R.id.mine_tv_study_time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load is skipped until onInit has found the views, because the callbacks write to
        // them.
        if (doneText != null) {
            new MineLoader().load(this, this);
        }
    }

    @Override
    public void onDoTotal(int num) {
        doneText.setText(String.valueOf(num));
    }

    @Override
    public void onLearnTime(int time) {
        // Integer division by 60, so 150 shows "2分钟" and anything under 60 shows 0.
        timeText.setText(time / 60 + "分钟");
    }
}
