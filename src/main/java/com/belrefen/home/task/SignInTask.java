package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.net.LoadStateListener;

import java.util.Map;

/**
 * 每日签到（api/home/sign）：100 签到成功，101 失败
 */
public class SignInTask extends BaseRequest {

    private final String userId;

    public SignInTask(String userId, final LoadStateListener listener, final short requestCode) {
        super(code -> listener.onRequestResult(requestCode), requestCode);
        this.userId = userId;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/home/sign";
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("session_id", User.me().getSessionId());
        return params;
    }

    @Override
    protected void parseData(String data) {
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return errorMessage;
    }
}
