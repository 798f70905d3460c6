/*
 * Parses a question-detail response and reports the result to a FaqDetailListener. A non-success
 * status goes to onLoadFailed with the server's message. Otherwise the question and its replies
 * are decoded with Gson and passed together to showFaqDetail.
 */
package com.belrefen.faq.parser;

import com.belrefen.bean.Faq;
import com.belrefen.bean.FaqReply;
import com.belrefen.http.api.HttpStatusChecker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * askDetailNew 的应答：data.ask 为问题，data.replies 为回复列表
 */
public class FaqDetailParser {

    public interface FaqDetailListener {
        void showFaqDetail(Faq faq, List<FaqReply> list);

        void onLoadFailed(String message);
    }

    public void parse(String json, FaqDetailListener listener) throws JSONException {
        JSONObject obj = new JSONObject(json);
        if (!HttpStatusChecker.isSuccess(obj.optInt("status"))) {
            listener.onLoadFailed(obj.optString("message"));
            return;
        }
        // "data" and "data.ask" are required. If either is missing, getJSONObject throws
        // JSONException to the caller and no callback runs.
        JSONObject data = obj.getJSONObject("data");
        Gson gson = new Gson();
        Faq faq = gson.fromJson(data.getJSONObject("ask").toString(), Faq.class);
        // Missing replies are parsed from "[]", so showFaqDetail receives an empty list.
        List<FaqReply> replies = gson.fromJson(data.optString("replies", "[]"), new TypeToken<List<FaqReply>>() {
        }.getType());
        listener.showFaqDetail(faq, replies);
    }
}
