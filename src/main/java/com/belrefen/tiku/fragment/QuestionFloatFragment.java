/*
 * Displays the current question's outcome as a single padded TextView. onResume reads AppState's
 * currentQuestion and fills the text with right or wrong, then the right answer, the learner's
 * answer and the analysis. A tap anywhere on the text calls finish. The static shown flag is set
 * between onResume and onPause, and isShown reports it.
 */
package com.belrefen.tiku.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;

/**
 * 浮窗（对话框样式）：当前题目的对错、正确答案与解析；点一下关闭。
 * mode：1 刷新标记，2 多选题结果，4 单选/判断题结果
 */
public class QuestionFloatFragment extends BaseFragment implements View.OnClickListener {
    public static int mode;
    private static boolean shown;

    public static boolean isShown(Context context) {
        return shown;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setPadding(48, 48, 48, 48);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = true;
        Question q = AppState.getInstance().currentQuestion;
        // With no current question the text is left as it was. rootView is cast to TextView, so it
        // must be the view built in onCreateView.
        if (q != null) {
            ((TextView) rootView).setText(getString(q.isRight() ? R.string.tk_right : R.string.tk_wrong) + "\n"
                    + getString(R.string.tk_analysis_format, q.getRightAnswer(), q.getAnswer(), q.getAnalysis()));
        }
    }

    @Override
    public void onPause() {
        shown = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
