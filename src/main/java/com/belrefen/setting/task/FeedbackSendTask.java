/*
 * Sends one feedback text with the session id and the common parameters; nothing is read from the
 * reply, so callers learn the outcome from getStatus and getMessage.
 */
package com.belrefen.setting.task;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.LoadStateListener;

import java.util.Map;

/**
 * 发送一条反馈
 */
public class FeedbackSendTask extends BaseRequest {

    private final String content;

    public FeedbackSendTask(Context context, String content, final LoadStateListener listener, final short code) {
        // As in the list task, the listener always receives the code passed to this constructor,
        // whatever code the base reports.
        super(c -> listener.onTaskResult(code), code);
        this.content = content;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/feedback/send";
        Map<String, String> params = new ArrayMap<>();
        params.put("session_id", User.me().getSessionId());
        params.put("content", content);
        ApiConfig.addCommonParams(params);
        return params;
    }

    /**
     * Left empty because sending needs no data back from the reply.
     */
    @Override
    protected void parseData(String data) {
    }

    public int getStatus() {
        return resultCode;
    }

    public String getMessage() {
        return errorMessage;
    }
}
