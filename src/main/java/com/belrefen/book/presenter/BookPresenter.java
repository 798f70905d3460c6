/*
 * Loads the material list for the current user and reports to a LoginListener. It turns loading on
 * and off, then delivers the parsed list, a logout or the request's error message. Each load
 * cancels the previous request so only the latest stays live, and release cancels it when the view
 * goes away.
 */
package com.belrefen.book.presenter;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.book.model.Book;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.util.listener.LoginListener;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 资料列表，登录失效时通知退出登录
 */
public class BookPresenter {
    private BaseRequest request;

    public void load(final LoginListener view) {
        release();
        view.setLoading(true);
        // A one-slot array lets the anonymous request store the parsed list for the listener to
        // read; it stays null if parseData never runs.
        final Object[] books = new Object[1];
        request = new BaseRequest(new RequestListener() {
            @Override
            public void onTaskBack(short code) {
                view.setLoading(false);
                // TaskCodec splits the returned code, and only its status part decides which
                // branch runs.
                int status = TaskCodec.getStatus(code);
                if (status == TaskCodec.OK) {
                    view.onDataLoaded(books[0]);
                } else if (status == TaskCodec.LOGGED_OUT) {
                    view.onLogout();
                } else {
                    view.showMessage(request.errorMessage);
                }
            }
        }) {
            @Override
            protected Map<String, String> buildParams() {
                url = ApiConfig.getBaseUrl() + "api/books";
                Map<String, String> params = new ArrayMap<>();
                params.put("session_id", User.me().getSessionId());
                params.put("project_id", User.me().getProjectId());
                // Common parameters go last because they sign the map; anything put afterwards
                // would not be covered by the sign.
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
                List<Book> list = new Gson().fromJson(data, new TypeToken<List<Book>>() { }.getType());
                books[0] = list;
            }
        };
        request.start();
    }

    public void release() {
        // Does nothing before the first load.
        if (request != null) {
            request.cancel();
        }
    }
}
