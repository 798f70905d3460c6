/*
 * Requests the user's stats and reports today's study time, in seconds, to the listener; format
 * turns those seconds into hours-and-minutes text. A new load cancels the previous request, and
 * release cancels the current one.
 */
package com.belrefen.learn.studytime;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 今日学习时长（秒）
 */
public class StudyTimePresenter {
    private BaseRequest request;

    public void load(final StudyTimeListener view) {
        release();
        // A one-element array lets parseData store the value that onTaskBack later reads, since
        // the anonymous classes can only capture final locals.
        final long[] time = new long[1];
        request = new BaseRequest(new RequestListener() {
            @Override
            public void onTaskBack(short code) {
                // The listener is called only when the task status is OK; other statuses are
                // ignored.
                if (TaskCodec.getStatus(code) == TaskCodec.OK) {
                    view.onStudyTimeChanged(time[0]);
                }
            }
        }) {
            @Override
            protected Map<String, String> buildParams() {
                // Sets the inherited url as a side effect, before returning the session, student
                // and common params.
                url = ApiConfig.getBaseUrl() + "api/user/stats";
                Map<String, String> params = new ArrayMap<>();
                params.put("session_id", User.me().getSessionId());
                params.put("student_id", User.me().getStudentId());
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) throws JSONException {
                // optLong gives 0 when todayTime is missing.
                time[0] = new JSONObject(data).optLong("todayTime");
            }
        };
        request.start();
    }

    public String format(long time, Context context) {
        // Seconds are cut to whole minutes, e.g. 3725 gives 62 minutes, shown as 1 hour 2 minutes,
        // while 59 gives 0 minutes.
        long minutes = time / 60;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    public void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
