/*
 * Opens a live course by placing its id in the shared ZhiboSession and then starting
 * ZhiboActivity. It also reports a studied resource to api/live/record through a one-off
 * SessionTask.
 */
package com.belrefen.goods.live;

import android.app.Activity;

import com.belrefen.common.framework.SessionTask;
import com.belrefen.goods.model.SaasLive;
import com.belrefen.util.task.RequestListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.ZhiboActivity;

/**
 * 直播课的打开与资源学习记录（api/live/record）
 */
public class LiveHelper {

    public void openLive(SaasLive live, Activity activity) {
        // For a null live, nothing is stored and nothing is launched.
        if (live == null) {
            return;
        }
        LiveCourseInfo zhibo = new LiveCourseInfo();
        // The long id is cast to int for LiveCourseInfo.
        zhibo.id = (int) live.id;
        ZhiboSession.getInstance().currentCourse = zhibo;
        ZhiboActivity.launch(activity, (short) 3);
    }

    public void record(RequestListener listener, final long resourceId) {
        // Uses tag 0, and the listener receives the result code unchanged because deliveredCode
        // passes it through.
        new SessionTask(listener, (short) 0, "api/live/record") {
            @Override
            protected short deliveredCode(short code) {
                return code;
            }
        }.put("resource_id", resourceId).start();
    }
}
