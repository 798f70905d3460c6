/*
 * Uses one path for both reading and renaming: a null name sends no name param. parse overwrites
 * name with the server's data.name ("" if that key is absent) and leaves it unchanged when data is
 * missing.
 */
package com.belrefen.account.task;

import com.belrefen.util.task.RequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * 读取（name 为 null）或修改用户名；status 100 为成功
 */
public class NameTask extends AccountRequest {
    private String name;

    public NameTask(String name, RequestListener listener, short flag) {
        super("api/account/name", listener, flag);
        this.name = name;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        if (name != null) {
            params.put("name", name);
        }
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            name = data.optString("name");
        }
    }

    public String getName() {
        return name;
    }
}
