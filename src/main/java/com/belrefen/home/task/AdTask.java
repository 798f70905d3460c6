/*
 * Requests the ad for one position and parses the reply into the public ad field, which the
 * listener reads after the callback.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.model.AdInfo;
import com.belrefen.util.net.LoadStateListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 取某广告位的浮动广告（api/home/ad）；没有广告时 ad 为 null
 */
public class AdTask extends BaseRequest {

    private final int position;
    public AdInfo ad;

    public AdTask(final LoadStateListener listener, final short requestCode, int position) {
        // The callback ignores the result code and reports only the request code, so listeners
        // read ad afterwards.
        super(code -> listener.onRequestResult(requestCode), requestCode);
        this.position = position;
    }

    @Override
    protected Map<String, String> buildParams() {
        // url is set here as a side effect, not in the constructor.
        url = ApiConfig.getBaseUrl() + "api/home/ad";
        Map<String, String> params = new ArrayMap<>();
        params.put("position", String.valueOf(position));
        return params;
    }

    @Override
    protected void parseData(String data) {
        ad = new Gson().fromJson(data, AdInfo.class);
    }
}
