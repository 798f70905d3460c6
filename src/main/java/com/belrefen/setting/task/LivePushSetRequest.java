/*
 * Request that sends one live-push setting value. buildParams targets ApiConfig.PUSH_SETTING_URL
 * with act "livePushSet", the value as "setval" and the shared common parameters. parseResponse
 * reads status and desc with getString, so a reply missing either key throws JSONException.
 */
package com.belrefen.setting.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.net.BaseRequest;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播推送信息
 */
public class LivePushSetRequest extends BaseRequest {
    private String status;
    private String desc;

    private String setValue;

    /**
     * setValue is sent exactly as given under "setval".
     */
    public LivePushSetRequest(RequestListener listener, short taskId, String setValue) {
        super(listener, taskId);
        this.setValue = setValue;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.PUSH_SETTING_URL;
        Map<String, String> params = new ArrayMap<>();
        params.put("act", "livePushSet");
        params.put("setval", setValue);

        // The action name is passed again to the helper that adds the shared parameters.
        ApiConfig.addCommonParams(params, "livePushSet");
        return params;
    }

    @Override
    protected void parseResponse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        status = json.getString("status");
        desc = json.getString("desc");
    }
}
