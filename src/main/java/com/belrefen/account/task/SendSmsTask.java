/*
 * Requests an SMS code for phone, sending type as a decimal string. It keeps the token from the
 * reply for the later submit along with the code.
 */
package com.belrefen.account.task;

import com.belrefen.util.task.RequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * 发送短信验证码；status 100 为已发送，token 随后与验证码一起提交
 */
public class SendSmsTask extends AccountRequest {
    private final String phone;
    private final int type;
    private String token;

    public SendSmsTask(String phone, int type, RequestListener listener, short flag) {
        super("api/account/sms", listener, flag);
        this.phone = phone;
        this.type = type;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // token is null when the reply has no data object, and "" when data has no token key.
        token = data == null ? null : data.optString("token");
    }

    public String getToken() {
        return token;
    }
}
