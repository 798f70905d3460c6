/*
 * Sends the new phone and its SMS code to api/account/bind_phone through AccountRequest. The token
 * from SendSmsTask is sent as "" when null, while phone and code go in as given.
 */
package com.belrefen.account.task;

import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 更换绑定手机号；status 100 为服务器已接受
 */
public class BindPhoneTask extends AccountRequest {
    private final String phone, code, token;

    public BindPhoneTask(String phone, String code, String token, RequestListener listener, short flag) {
        super("api/account/bind_phone", listener, flag);
        this.phone = phone;
        this.code = code;
        this.token = token;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("phone", phone);
        params.put("code", code);
        params.put("token", token == null ? "" : token);
    }
}
