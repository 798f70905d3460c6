/*
 * Sends old_password and new_password to api/account/password through AccountRequest, which adds
 * user_id and session_id. The listener reads the result from getStatus() and getMessage().
 */
package com.belrefen.account.task;

import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 修改密码；status 100 为成功
 */
public class SetPasswordTask extends AccountRequest {
    private final String oldPass, newPass;

    public SetPasswordTask(String oldPass, String newPass, RequestListener listener, short flag) {
        super("api/account/password", listener, flag);
        this.oldPass = oldPass;
        this.newPass = newPass;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("old_password", oldPass);
        params.put("new_password", newPass);
    }
}
