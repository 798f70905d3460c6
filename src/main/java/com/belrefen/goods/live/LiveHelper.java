package com.belrefen.goods.live;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.goods.model.SaasLive;
import com.belrefen.util.task.RequestListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.ZhiboActivity;

import java.util.Map;

/**
 * 直播课的打开与资源学习记录（api/live/record）
 */
public class LiveHelper {

    public void openLive(SaasLive live, Activity activity) {
        if (live == null) {
            return;
        }
        LiveCourseInfo zhibo = new LiveCourseInfo();
        zhibo.id = (int) live.id;
        ZhiboSession.getInstance().currentCourse = zhibo;
        ZhiboActivity.launch(activity, (short) 3);
    }

    public void record(RequestListener listener, final long resourceId) {
        new BaseRequest(listener) {
            @Override
            protected Map<String, String> buildParams() {
                url = ApiConfig.getBaseUrl() + "api/live/record";
                Map<String, String> params = new ArrayMap<>();
                params.put("resource_id", String.valueOf(resourceId));
                String session = User.me().getSessionId();
                params.put("session_id", session == null ? "" : session);
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
            }
        }.start();
    }
}
