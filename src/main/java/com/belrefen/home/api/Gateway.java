/*
 * Builds the gateway form from fixed service fields, the current student, project and session from
 * User.me(), and then the extra pairs. It posts the form through HomeApi at the gateway URL.
 */
package com.belrefen.home.api;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.http.HttpClientFactory;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 网关请求：uri 指定业务，带上当前学员与会话
 */
public final class Gateway {

    public static Observable<JsonObject> post(String uri, String... keyValues) {
        Map<String, String> params = new ArrayMap<>();
        params.put("uri", uri);
        params.put("service", "milano");
        params.put("sid_to", "uid");
        params.put("student_id", User.me().getSheQunStudentId());
        params.put("project_id", User.me().getProjectId());
        params.put("session_id", User.me().getSessionId());
        // keyValues is read as key, value pairs. A trailing key without a value is dropped, so
        // ("a","1","b") sends only a=1, and a repeated or fixed key is replaced by the later
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return HttpClientFactory.getInstance().create(HomeApi.class, ApiConfig.getGatewayUrl()).post(params);
    }
}
