/*
 * Base for account API calls. Subclasses pass a path, add their own params in putParams and read
 * extra reply fields in parse. This class adds the user's id and session and extracts status and
 * message from the reply.
 */
package com.belrefen.account.task;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.net.BaseRequest;
import com.belrefen.util.task.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号请求：结果放在 status/message，监听者收到调用方给的 flag（调用方按 flag 分辨请求）
 */
public abstract class AccountRequest extends BaseRequest {
    protected int status = -1;
    protected String message = "网络连接失败，请稍后重试";
    private final String path;

    protected AccountRequest(String path, final RequestListener listener, final short flag) {
        // Wraps the listener so the code BaseRequest reports is dropped and the caller's flag is
        // delivered instead; a null listener stays null.
        super(listener == null ? null : new RequestListener() {
            @Override
            public void onTaskBack(short code) {
                listener.onTaskBack(flag);
            }
        }, flag);
        this.path = path;
    }

    protected abstract void putParams(Map<String, String> params);

    protected void parse(JSONObject json) throws JSONException {
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + path;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", User.me().getStudentId());
        params.put("session_id", User.me().getSessionId());
        // Subclass params go in after user_id and session_id, so a subclass key with the same name
        // replaces them.
        putParams(params);
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseResponse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // status is read from "status", then from "code", then defaults to -1; for example,
        // {"code":11999999} yields 11999999, RegisterTask's success value. A missing message
        // becomes "", which replaces the default text.
        status = json.optInt("status", json.optInt("code", -1));
        message = json.optString("message");
        parse(json);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
