/*
 * Signs in for the given user id, sending user and session ids through UserPostTask; the result
 * code and message come from the inherited resultCode and errorMessage fields.
 */
package com.belrefen.home.task;

import com.belrefen.util.net.LoadStateListener;

import java.util.Map;

/**
 * 每日签到（api/home/sign）：100 签到成功，101 失败
 */
public class SignInTask extends UserPostTask {

    private final String userId;

    public SignInTask(String userId, LoadStateListener listener, short requestCode) {
        super(listener, requestCode);
        this.userId = userId;
    }

    @Override
    protected Map<String, String> buildParams() {
        return userParams("api/home/sign", userId);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return errorMessage;
    }
}
