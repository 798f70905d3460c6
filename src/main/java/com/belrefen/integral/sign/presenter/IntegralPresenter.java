/*
 * Sends the sign request to the gateway and hands the result to one of two view interfaces,
 * translating the same answer into each one's shape. Only one request is in flight per presenter:
 * a new sign call disposes the previous one, and cancel stops the current one.
 */
package com.belrefen.integral.sign.presenter;

import com.belrefen.home.api.Gateway;
import com.belrefen.http.callback.HttpResponseCallback;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 每日打卡（积分签到）
 */
public class IntegralPresenter {
    /** 网关返回的登录失效码 */
    private static final int LOGIN_EXPIRED = 8192;
    /**
     * Disposable of the running request; it is set on subscribe and cleared by cancel.
     */
    private Disposable request;

    public void sign(final IntegralCallback view) {
        request(new HttpResponseCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                // Reads the size of the months array, then makeup_signs and integral, e.g. a
                // three-element months array gives 3.
                view.onSignSuccess(data.getAsJsonArray("months").size(), data.get("makeup_signs").getAsString(),
                        data.get("integral").getAsInt());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure branch hides loading first; LOGIN_EXPIRED is checked before any
                // other code.
                view.showLoading(false);
                if (code == LOGIN_EXPIRED) {
                    view.onLoginExpired();
                } else {
                    view.onRequestFailed(code, msg);
                }
            }
        });
    }

    public void sign(final IntegralListener view) {
        request(new HttpResponseCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                // Here points come first and the month count is passed as text, e.g. "3", with
                // state always 0.
                view.onSignSuccess(data.get("integral").getAsInt(), data.getAsJsonArray("months").size() + "", 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.setLoading(false);
                if (code == LOGIN_EXPIRED) {
                    view.onLoginInvalid();
                } else if (code == 24) {
                    view.onSignFailed(msg);
                } else {
                    view.onError(msg);
                }
            }
        });
    }

    private void request(HttpResponseCallback<JsonObject> callback) {
        // The previous request is disposed first, so a repeated sign replaces it rather than
        // running alongside it.
        cancel();
        Gateway.post("v1/integral/sign").doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                // The subscription is captured here because the callback's own onSubscribe is left
                // empty.
                request = d;
            }
        }).subscribe(callback);
    }

    public void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
