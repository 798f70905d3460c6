/*
 * Checks HttpResponseCallback against three outcomes of one gateway call: a valid session, an
 * unknown session and an unreachable host. call builds a Retrofit client from HttpClientFactory,
 * subscribes the callback and waits until it has written into result. Each branch appends whether
 * it ran on the main looper, the branch name and its detail, so one string per case is compared.
 */
package com.belrefen.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.http.callback.HttpResponseCallback;
import com.google.gson.JsonObject;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseCallbackTest {

    interface Gateway {
        @GET
        Observable<JsonObject> get(@Url String url, @QueryMap Map<String, String> params);
    }

    /**
     * Shared by the callbacks and the assertions; cleared with setLength(0) before each later
     * call, since call waits only for it to be non-empty.
     */
    private final StringBuilder result = new StringBuilder();

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    private void call(String baseUrl, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        HttpClientFactory.getInstance().baseUrl(baseUrl).create(Gateway.class)
                .get(baseUrl + "v1/mine/do-item-num", params)
                .subscribe(new HttpResponseCallback<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject data) {
                        result.append(onMain()).append(" data ").append(data.has("doTotalNum"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result.append(onMain()).append(" fail ").append(code);
                    }
                });
        // Returns either way; if nothing arrived, the empty result fails the assertion.
        TestEnv.waitUntil(() -> result.length() > 0);
    }

    private static boolean onMain() {
        // True when the callback runs on the main looper; all three cases expect true.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void unwrapsTheEnvelopeOrReportsTheFailure() {
        call(ApiConfig.getGatewayUrl(), "demo-session");
        // Success hands onSuccess the data, which must hold doTotalNum.
        assertEquals("true data true", result.toString());

        result.setLength(0);
        call(ApiConfig.getGatewayUrl(), "no-such-session");
        // An unknown session takes the failure branch with code 8192.
        assertEquals("true fail 8192", result.toString());

        result.setLength(0);
        // Port 1 on localhost gives no response, and the failure branch reports -11.
        call("http://localhost:1/", "demo-session");
        assertEquals("true fail -11", result.toString());
    }
}
