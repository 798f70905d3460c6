/*
 * Hosts the live-course pages by "KEY" and acts as their DialogListener. Fragments first set
 * ZhiboSession or MediaManager state, then raise an event number, and onEvent opens the matching
 * screen from that state.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.util.ui.listener.DialogListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.fragment.MoreCourseFragment;
import com.belrefen.zhibo.fragment.ZhiboDetailFragment;
import com.belrefen.zhibo.fragment.Zhibo_ListFragment;

/**
 * 直播课页面（"KEY"）：1 列表，2 更多课程，3 ZhiboSession.currentCourse 的课程页。
 * 页面事件：5 打开 ZhiboSession.targetPage（3 课程页，4 购买页），6 网页观看 webUrl，8 播放 MediaManager.currentVideo。
 */
public class ZhiboActivity extends AbsFragmentActivity implements DialogListener {

    public static void launch(Activity activity, short type) {
        Intent intent = new Intent(activity, ZhiboActivity.class);
        intent.putExtra("KEY", type);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createFragment(short type) {
        switch (type) {
            case 1:
                return new Zhibo_ListFragment();
            case 2:
                return new MoreCourseFragment();
            case 3:
                return new ZhiboDetailFragment();
            default:
                return null;
        }
    }

    @Override
    public void onEvent(short what, Object... args) {
        // Event numbers other than 5, 6 and 8 are ignored.
        switch (what) {
            case 5:
                // targetPage 4 goes to order confirmation. Any other value relaunches this
                // activity with targetPage as the key, so 3 opens the course page and a value
                // outside 1 to 3 gives no fragment.
                if (ZhiboSession.targetPage == 4) {
                    OrderSubmitActivity.launch(this, OrderSubmitActivity.TYPE_CONFIRM_ORDER);
                } else {
                    launch(this, (short) ZhiboSession.targetPage);
                }
                break;
            case 6:
                // Uses webUrl as set before the event; a null url is passed through unchanged.
                WebViewActivity.open(ZhiboSession.getInstance().webUrl, this);
                break;
            case 8:
                // No extras are sent; the video comes from shared state that must be set before
                // event 8.
                startActivity(new Intent(this, GdMediaPlayerActivity.class));
                break;
        }
    }
}
