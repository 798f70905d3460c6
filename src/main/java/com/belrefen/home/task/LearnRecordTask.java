/*
 * Fetches app configuration for the user's project, optionally narrowed by a key, then stores the
 * system config in HomeConfigManager and keeps the function entries for the caller. The
 * one-argument constructor sends no key.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.model.AppSystemConfig;
import com.belrefen.home.model.HomeFuncEntra;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 读取应用配置：系统配置（存入HomeConfigManager）与功能区入口
 */
public class LearnRecordTask extends BaseRequest {
    private final String key;
    private List<HomeFuncEntra> funcEntras;

    public LearnRecordTask(RequestListener l) {
        this(l, null);
    }

    public LearnRecordTask(RequestListener l, String key) {
        super(l);
        this.key = key;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/config/app";
        Map<String, String> params = new ArrayMap<>();
        params.put("project_id", User.me().getProjectId());
        // A null key leaves the parameter out entirely instead of sending an empty value.
        if (key != null) {
            params.put("key", key);
        }
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) {
        JSONObject object;
        try {
            object = new JSONObject(data);
        } catch (Exception e) {
            // Malformed JSON is dropped silently: the shared config is left untouched and
            // getFuncEntras keeps returning null.
            return;
        }
        Gson gson = new Gson();
        // Each successful parse replaces the config held by the HomeConfigManager singleton, so
        // the latest response wins for every reader.
        HomeConfigManager.getInstance().setConfig(gson.fromJson(object.optString("system_config"), AppSystemConfig.class));
        funcEntras = gson.fromJson(object.optString("func_entras"), new TypeToken<List<HomeFuncEntra>>() { }.getType());
    }

    public List<HomeFuncEntra> getFuncEntras() {
        return funcEntras;
    }
}
