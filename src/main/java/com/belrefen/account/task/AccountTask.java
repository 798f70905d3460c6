/*
 * One request class with two modes fixed by the constructor. The RequestListener form sends an
 * avatar path to api/account/update; the LoadStateListener form fetches the user's per-subject
 * accounts from api/account/list. buildParams and parseData both branch on list, and only list
 * mode fills accounts and rawData.
 */
package com.belrefen.account.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.Account;
import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.net.LoadStateListener;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Tells the account API the server path of the user's uploaded file (api/account/update).
 */
public class AccountTask extends BaseRequest {

    private final String avatarPath;
    private final boolean list;
    private String userId;
    public List<Account> accounts;
    public String rawData;

    public AccountTask(RequestListener listener, short taskId, String avatarPath) {
        super(listener, taskId);
        this.avatarPath = avatarPath;
        this.list = false;
    }

    /** The user's accounts, one per subject (api/account/list). */
    public AccountTask(final LoadStateListener listener, final short taskId, String userId) {
        // Adapts LoadStateListener: the code BaseRequest reports is ignored, and onRequestResult
        // receives taskId.
        super(code -> listener.onRequestResult(taskId), taskId);
        this.avatarPath = null;
        this.list = true;
        this.userId = userId;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = new ArrayMap<>();
        if (list) {
            url = ApiConfig.getBaseUrl() + "api/account/list";
            params.put("user_id", userId);
            // List mode sends only user_id, without the session id that update mode includes.
            return params;
        }
        url = ApiConfig.getBaseUrl() + "api/account/update";
        params.put("student_id", User.me().getStudentId());
        params.put("session_id", User.me().getSessionId());
        params.put("avatar", avatarPath);
        return params;
    }

    @Override
    protected void parseData(String data) {
        if (list) {
            // rawData keeps the unparsed JSON. Gson maps each element's keys onto Account's
            // subjectId and name fields by name.
            rawData = data;
            accounts = new Gson().fromJson(data, new TypeToken<List<Account>>() { }.getType());
        }
    }
}
