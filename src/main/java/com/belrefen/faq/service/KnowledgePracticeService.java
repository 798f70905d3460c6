/*
 * Registered as an ARouter service that opens practice on a single question. openPractice requests
 * that question by id. parseData stores the returned data in AppState as a chapter with an empty
 * title. onTaskBack navigates to "/tiku/" only when the task status is OK.
 */
package com.belrefen.faq.service;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.arouter.service.tiku.IKnowledgePracticeService;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 题库来源的提问：取出这道题，进入逐题练习
 */
@Route(path = "/faq/knowledge_practice")
public class KnowledgePracticeService implements IKnowledgePracticeService {

    /**
     * Nothing to prepare, since the service keeps no state between calls.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void openPractice(final Context context, final int itemId) {
        new BaseRequest(new RequestListener() {
            @Override
            public void onTaskBack(short code) {
                // Any status other than OK leaves the user on the current screen with no message.
                if (TaskCodec.getStatus(code) == TaskCodec.OK) {
                    ARouter.getInstance().build("/tiku/").withShort("KEY", (short) 103).navigation(context);
                }
            }
        }) {
            @Override
            protected Map<String, String> buildParams() {
                // buildParams also sets url, which points the request at the questions endpoint,
                // and "ids" carries only the one id.
                url = ApiConfig.getBaseUrl() + "api/tiku/questions";
                Map<String, String> params = new ArrayMap<>();
                params.put("ids", String.valueOf(itemId));
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
                // data is inserted unchanged as the "questions" value, so it must itself be valid
                // JSON for the chapter string to parse.
                AppState.getInstance().setChapter("{\"title\":\"\",\"questions\":" + data + "}");
            }
        }.start();
    }
}
