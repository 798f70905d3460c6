/*
 * Base for user posts whose reply body is ignored; subclasses build their params with userParams,
 * and the listener receives only the request code.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.net.LoadStateListener;

import java.util.Map;

/**
 * 以用户身份提交、不读 data 的首页请求；结果交给 LoadStateListener
 */
public abstract class UserPostTask extends BaseRequest {

    public UserPostTask(final LoadStateListener listener, final short requestCode) {
        super(code -> listener.onRequestResult(requestCode), requestCode);
    }

    /**
     * Sets url as a side effect, so a subclass's buildParams must call this to get its url; the
     * session id is read at call time.
     */
    protected Map<String, String> userParams(String path, String userId) {
        url = ApiConfig.getBaseUrl() + path;
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("session_id", User.me().getSessionId());
        return params;
    }

    @Override
    protected void parseData(String data) {
    }
}
