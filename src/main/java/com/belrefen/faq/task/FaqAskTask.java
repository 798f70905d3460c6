/*
 * Posts a new question. FaqPostTask supplies the session, the content and the image files, and
 * this class adds the question's type and item_id and the "ask" common parameters.
 */
package com.belrefen.faq.task;

import com.belrefen.bean.Faq;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 提交一个问题（任务号 1）
 */
public class FaqAskTask extends FaqPostTask {
    private final Faq faq;

    public FaqAskTask(RequestListener listener, Faq faq) {
        // faq must not be null, and its imageItems are turned into upload files right here, at
        // construction.
        super(listener, (short) 1, faq.imageItems);
        this.faq = faq;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = userParams(faq.content);
        params.put("type", String.valueOf(faq.type));
        params.put("item_id", faq.itemId);
        ApiConfig.putCommonParams(params, "ask");
        return params;
    }
}
