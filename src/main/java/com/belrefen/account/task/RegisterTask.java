/*
 * Sends phone, SMS code, token, mode, password and push id to api/account/register. When the reply
 * has a data object, it builds a User from it with Gson. The returned User is not made current
 * here; the caller must pass it to User.login.
 */
package com.belrefen.account.task;

import com.belrefen.account.model.User;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * 手机号注册（验证码）或登录（密码）；code 11999999 为成功，getUser() 为登录的用户
 */
public class RegisterTask extends AccountRequest {
    private final String phone, code, token, mode, password, pushId;
    private User user;

    public RegisterTask(String phone, String code, String token, String mode, String password,
                        RequestListener listener, short flag, String pushId) {
        super("api/account/register", listener, flag);
        this.phone = phone;
        this.code = code;
        this.token = token;
        this.mode = mode;
        this.password = password;
        this.pushId = pushId;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("phone", phone);
        params.put("code", code);
        // token and pushId become "" when null; phone, code, mode and password are put as given.
        params.put("token", token == null ? "" : token);
        params.put("mode", mode);
        params.put("password", password);
        params.put("push_id", pushId == null ? "" : pushId);
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Gson matches the keys in data to User's field names as written, so a key fills a field
        // only when the names are equal.
        user = data == null ? null : new Gson().fromJson(data.toString(), User.class);
    }

    public int getCode() {
        return status;
    }

    public User getUser() {
        return user;
    }
}
