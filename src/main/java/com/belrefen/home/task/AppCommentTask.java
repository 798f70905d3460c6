/*
 * Posts the comment action with the current user's session and student ids and keeps
 * comment_status from the reply for the caller.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 应用评分：action 1 查询是否已评分，2 记录已评分
 */
public class AppCommentTask extends BaseRequest {
    private final int action;
    private int commentStatus;

    public AppCommentTask(int action, RequestListener l, short taskId) {
        super(l, taskId);
        this.action = action;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/app/comment";
        Map<String, String> params = new ArrayMap<>();
        params.put("type", String.valueOf(action));
        // Session and student ids are read from User.me() when the params are built, not when the
        // task is constructed.
        params.put("session_id", User.me().getSessionId());
        params.put("student_id", User.me().getStudentId());
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) throws JSONException {
        // optInt gives 0 when comment_status is absent; a reply that is not a JSON object throws
        // JSONException instead.
        commentStatus = new JSONObject(data).optInt("comment_status");
    }

    public int getCommentStatus() {
        return commentStatus;
    }
}
