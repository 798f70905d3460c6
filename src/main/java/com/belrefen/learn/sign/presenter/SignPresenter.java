/*
 * Loads today's sign state, the sign calendar and its activities in one gateway request and hands
 * each to the listener. Each load disposes the previous request first, and release stops the
 * current one.
 */
package com.belrefen.learn.sign.presenter;

import com.belrefen.home.api.Gateway;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.learn.sign.model.SignInfo;
import com.belrefen.option.model.CalendarActivityInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 今日打卡状态与打卡日历
 */
public class SignPresenter {
    private Disposable request;

    public void load(final SignListener view) {
        release();
        Gateway.post("v1/integral/info").subscribe(new HttpResponseCallback<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription so that release can dispose it.
                request = d;
            }

            @Override
            protected void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                // onSignInfo is always called before onSignCalendar; a missing today field gives
                // null.
                view.onSignInfo(gson.fromJson(data.get("today"), SignInfo.class));
                // Both maps keep the answer's own keys; WeekSignPointsView looks them up as
                // yyyy-MM-dd dates.
                Map<String, SignInfo> calendar = gson.fromJson(data.get("calendar"), new TypeToken<Map<String, SignInfo>>() { }.getType());
                Map<String, CalendarActivityInfo> activities = gson.fromJson(data.get("activities"),
                        new TypeToken<Map<String, CalendarActivityInfo>>() { }.getType());
                view.onSignCalendar(calendar, activities);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure, login and network errors included, only shows the message text.
                view.showMessage(msg);
            }
        });
    }

    public void refresh(SignListener view) {
        load(view);
    }

    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
