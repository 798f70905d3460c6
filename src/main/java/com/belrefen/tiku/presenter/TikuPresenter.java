/*
 * Checks a chapter with the server before opening chapter practice. openChapter cancels any
 * earlier request, shows loading, and starts a BaseRequest. Its buildParams sets the chapter URL
 * and parameters, and its parseData stores the reply body in AppState. On return, loading is
 * hidden, and only an OK status navigates to the practice page with the chapter's id and title.
 */
package com.belrefen.tiku.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Chapter;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 章节练习：确认章节可做后打开做题页（题库页 "/tiku/" 类型 103）
 */
public class TikuPresenter {
    private BaseRequest request;

    public void openChapter(final TikuCallback view, final Chapter chapter, final Context context) {
        // At most one request per presenter is in flight; a second openChapter drops the first.
        cancel();
        view.onLoadingChanged(true);
        request = new BaseRequest(new RequestListener() {
            @Override
            public void onTaskBack(short code) {
                view.onLoadingChanged(false);
                int status = TaskCodec.getStatus(code);
                // A network error goes to showError and every other non-OK status to showMessage,
                // both with the request's errorMessage.
                if (status == TaskCodec.NETWORK_ERROR) {
                    view.showError(request.errorMessage);
                    return;
                }
                if (status != TaskCodec.OK) {
                    view.showMessage(request.errorMessage);
                    return;
                }
                ARouter.getInstance().build("/tiku/").withShort("KEY", (short) 103)
                        .withInt("chapter_id", chapter.getId()).withString("chapter_title", chapter.getTitle())
                        .navigation(context);
            }
        }) {
            @Override
            protected Map<String, String> buildParams() {
                // The URL is assigned here, when the parameters are built.
                url = ApiConfig.getBaseUrl() + "api/tiku/chapter";
                Map<String, String> params = new ArrayMap<>();
                params.put("chapter_id", String.valueOf(chapter.getId()));
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
                AppState.getInstance().setChapter(data);
            }
        };
        request.start();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
