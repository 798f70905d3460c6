/*
 * Base of the live-course requests. Each subclass names its path and adds its params. buildParams
 * completes the url and adds the session and common params. When the result arrives, the callback
 * copies resultCode into status and then tells the listener the request code.
 */
package com.belrefen.zhibo.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 直播请求：POST api/live/&lt;path&gt;（带学员会话）；监听者收到请求号，status = 服务器状态（100 成功）
 */
abstract class ZhiboTask extends BaseRequest {

    static final Gson GSON = new Gson();

    public int status;
    final Map<String, String> params = new ArrayMap<>();
    private final String path;

    ZhiboTask(LoadStateListener listener, short code, String path) {
        // The callback must reach this object, but a lambda passed to super cannot capture this.
        // The one-slot array is filled right after super returns and is read when the result
        // arrives.
        this(new ZhiboTask[1], listener, code, path);
    }

    private ZhiboTask(final ZhiboTask[] self, final LoadStateListener listener, final short code, String path) {
        super(c -> {
            self[0].status = self[0].resultCode;
            listener.onTaskResult(code);
        }, code);
        self[0] = this;
        this.path = path;
    }

    @Override
    protected Map<String, String> buildParams() {
        // The url is built when the params are requested, from the base url at that moment.
        url = ApiConfig.getBaseUrl() + "api/live/" + path;
        User user = User.me();
        // Missing ids are sent as empty strings rather than left out.
        params.put("student_id", user.getStudentId() == null ? "" : user.getStudentId());
        params.put("session_id", user.getSessionId() == null ? "" : user.getSessionId());
        ApiConfig.addCommonParams(params);
        return params;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResultMessage() {
        return errorMessage;
    }
}
