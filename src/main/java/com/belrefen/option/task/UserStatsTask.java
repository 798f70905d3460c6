/*
 * Shared request for the user stats endpoint: it builds the URL and the student and session
 * parameters from the current user, and leaves parseData to each subclass, which keeps only the
 * one field it needs.
 */
package com.belrefen.option.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 用户统计（api/user/stats）：子类从 data 中取自己那一项
 */
public abstract class UserStatsTask extends BaseRequest {

    public UserStatsTask(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    @Override
    protected Map<String, String> buildParams() {
        // The URL is assigned while the parameters are built, so it is only set once buildParams
        // has run.
        url = ApiConfig.getBaseUrl() + "api/user/stats";
        Map<String, String> params = new ArrayMap<>();
        params.put("student_id", User.me().getStudentId());
        params.put("session_id", User.me().getSessionId());
        return params;
    }
}
