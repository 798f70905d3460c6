/*
 * Builds a session request from a path and put() values, runs it through BaseRequest, and routes
 * the packed result back through a private Relay to whichever listener type was given. onBack
 * stores the code, derives message and passes deliveredCode on, so by default listeners get only
 * the task id and read isOk() or message for the outcome.
 */
package com.belrefen.common.framework;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 带学员会话的请求：POST api/&lt;area&gt;/&lt;path&gt;。监听者（LoadStateListener / RequestListener /
 * util.net.LoadStateListener）收到 deliveredCode；结果看 message（空 = 成功）或 isOk()。
 */
public abstract class SessionTask extends BaseRequest {

    public String message = "";
    /** 任务号与状态（TaskCodec） */
    public short code;
    private Object listener;
    private final String path;
    private final Map<String, String> params = new ArrayMap<>();

    /**
     * The Relay is made first because this cannot be passed to super; the private constructor then
     * points it at the finished task.
     */
    protected SessionTask(Object listener, short taskId, String path) {
        this(new Relay(), listener, taskId, path);
    }

    private SessionTask(Relay relay, Object listener, short taskId, String path) {
        super(relay, taskId);
        relay.task = this;
        this.listener = listener;
        this.path = path;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * Values are stored as strings, so null becomes "null"; a repeated key replaces the earlier
     * value.
     */
    public SessionTask put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + path;
        String session = User.me().getSessionId();
        // The params map lives as long as the task, so the put values and these common params stay
        // in place for a second run.
        params.put("session_id", session == null ? "" : session);
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) throws org.json.JSONException {
    }

    public boolean isOk() {
        return TaskCodec.getStatus(code) == TaskCodec.OK;
    }

    public boolean isLoggedOut() {
        return TaskCodec.getStatus(code) == TaskCodec.LOGGED_OUT;
    }

    public boolean isNetworkError() {
        return TaskCodec.getStatus(code) == TaskCodec.NETWORK_ERROR;
    }

    /** 交给监听者的码，默认只是任务号 */
    protected short deliveredCode(short code) {
        return TaskCodec.getTaskId(code);
    }

    private void onBack(short c) {
        code = c;
        // OK gives an empty message; otherwise a blank server message or a network error gives the
        // fixed failure text, and any other failure keeps the server's message.
        message = isOk() ? "" : TextUtils.isEmpty(errorMessage) || isNetworkError() ? "网络连接失败" : errorMessage;
        short out = deliveredCode(c);
        // Checked in this order, so a listener implementing several of these interfaces gets only
        // the first match.
        if (listener instanceof LoadStateListener) {
            ((LoadStateListener) listener).onTaskResult(out);
        } else if (listener instanceof RequestListener) {
            ((RequestListener) listener).onTaskBack(out);
        } else if (listener instanceof com.belrefen.util.net.LoadStateListener) {
            ((com.belrefen.util.net.LoadStateListener) listener).onRequestResult(out);
        }
    }

    private static final class Relay implements RequestListener {
        SessionTask task;

        @Override
        public void onTaskBack(short code) {
            task.onBack(code);
        }
    }
}
