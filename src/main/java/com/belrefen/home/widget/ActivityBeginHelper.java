/*
 * Builds a card view for one live lesson and, if the lesson has not started, schedules a refresh
 * at its start time through a callback shared by every instance. The static callback is read when
 * the timer fires, so the most recently set one receives it.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.model.LearnLiveBean.LearnLiveData.LearnLiveDatas.RecentListItemBean;
import com.ixberix.tiku.kjzc.R;

/**
 * 首页直播卡片：显示课程，开播时通知首页刷新直播数据
 */
public class ActivityBeginHelper {
    private static Callback callback;
    private final Context context;
    private final RecentListItemBean item;

    public interface Callback {
        void refreshLearnData();
    }

    public static void setActivityBeginCallBack(Callback cb) {
        callback = cb;
    }

    public ActivityBeginHelper(Context context, RecentListItemBean item) {
        this.context = context;
        this.item = item;
    }

    public View getItemView() {
        // Inflated with no parent, so the caller adds the view where it is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.learn_live_item_card, null);
        ((TextView) view.findViewById(R.id.learn_live_card_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.learn_live_card_time)).setText(
                CommonUtil.formatTime(item.start_time, "MM-dd HH:mm") + " " + (item.teacher == null ? "" : item.teacher));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openSchemeUrl(item.route);
            }
        });
        // The gap is treated as seconds and multiplied by 1000 for postDelayed; a start time that
        // is now or past schedules nothing. Example: a start 90 ahead posts the refresh after
        // 90000 ms.
        long wait = item.start_time - CommonUtil.getCurrentTime();
        if (wait > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.refreshLearnData();
                    }
                }
            }, wait * 1000);
        }
        return view;
    }
}
