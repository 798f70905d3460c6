/*
 * Fetches system messages for the account's user id and parses the reply as a JSON array of
 * SystemMessage objects. Only the first page is ever asked for.
 */
package com.belrefen.system.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.system.model.SystemMessage;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 系统消息列表（api/system/messages）
 */
public class SystemMessageTask extends BaseRequest {

    public List<SystemMessage> messages;

    public SystemMessageTask(RequestListener listener, short taskId) {
        super(listener, taskId);
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/system/messages";
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AccountManager.getInstance().getUserId());
        params.put("page", "1");
        return params;
    }

    @Override
    protected void parseData(String data) {
        // Unlike the other list tasks, the reply body itself is the array; an object there makes
        // Gson throw.
        messages = new Gson().fromJson(data, new TypeToken<List<SystemMessage>>() { }.getType());
    }
}
