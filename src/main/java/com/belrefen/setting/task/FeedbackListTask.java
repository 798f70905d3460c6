/*
 * Requests one page of the user's feedback with the session id and the common parameters, and
 * parses the list array of the reply into FeedbackInfo objects. Status and message are read back
 * through getStatus and getMessage after the listener fires.
 */
package com.belrefen.setting.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.setting.model.FeedbackInfo;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 反馈列表的一页（页码从 1 开始）
 */
public class FeedbackListTask extends BaseRequest {

    public List<FeedbackInfo> feedbackList;
    private final int page;

    public FeedbackListTask(final LoadStateListener listener, final short code, int page) {
        // The base class reports through a RequestListener; this lambda discards the code it
        // receives and calls the LoadStateListener with the code given here.
        super(c -> listener.onTaskResult(code), code);
        this.page = page;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/feedback/list";
        Map<String, String> params = new ArrayMap<>();
        params.put("session_id", User.me().getSessionId());
        params.put("page", String.valueOf(page));
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) {
        // The reply must be a JSON object or getAsJsonObject throws; a missing list key leaves
        // feedbackList null.
        feedbackList = new Gson().fromJson(new JsonParser().parse(data).getAsJsonObject().get("list"),
                new TypeToken<List<FeedbackInfo>>() { }.getType());
    }

    public int getStatus() {
        return resultCode;
    }

    public String getMessage() {
        return errorMessage;
    }
}
