/*
 * Posts a reply to a question. It adds ask_id, type and tag to the shared session and content
 * parameters and tags the request with the "reply" common parameters.
 */
package com.belrefen.faq.task;

import com.belrefen.bean.FaqReply;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 回复一个问题（任务号 43）
 */
public class FaqReplyTask extends FaqPostTask {
    private final FaqReply reply;

    public FaqReplyTask(RequestListener listener, FaqReply reply) {
        // reply must not be null, and its imageItems become the upload files at construction.
        super(listener, (short) 43, reply.imageItems);
        this.reply = reply;
    }

    /**
     * Returns the same reply object this task was built with.
     */
    public FaqReply getReply() {
        return reply;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = userParams(reply.getContent());
        params.put("ask_id", String.valueOf(reply.getAskId()));
        params.put("type", String.valueOf(reply.getType()));
        params.put("tag", String.valueOf(reply.getTag()));
        ApiConfig.putCommonParams(params, "reply");
        return params;
    }
}
