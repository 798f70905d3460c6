/*
 * Requests the QR code image address with no parameters and keeps it for the listener to read
 * through getQrCodeUrl after the callback.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.task.LoadStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 取 App 下载二维码图片地址（api/home/qrcode）
 */
public class QrCodeTask extends BaseRequest {

    private String qrCodeUrl;

    public QrCodeTask(final LoadStateListener listener, final short taskId) {
        super(code -> listener.onTaskResult(taskId), taskId);
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/home/qrcode";
        return new ArrayMap<>();
    }

    @Override
    protected void parseData(String data) throws JSONException {
        // optString yields an empty string rather than null when qrCodeUrl is absent; a reply that
        // is not a JSON object throws JSONException.
        qrCodeUrl = new JSONObject(data).optString("qrCodeUrl");
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
