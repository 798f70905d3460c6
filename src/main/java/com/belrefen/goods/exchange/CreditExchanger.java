/*
 * Sends an exchange request for a goods item and passes the request's error message and result
 * code to the listener. Starting a new exchange cancels the one still running.
 */
package com.belrefen.goods.exchange;

import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.SessionTask;
import com.belrefen.util.task.RequestListener;

/**
 * 学分兑换商品：POST api/goods/exchange；结果（提示、状态码）交给监听者
 */
public class CreditExchanger {

    private BaseRequest request;

    public void exchange(final SaasLiveListener listener, final String goodsId, final int subjectId, final int type) {
        if (request != null) {
            request.cancel();
        }
        // The callback needs the request it belongs to, which does not exist yet when the lambda
        // is created, so a one-element array carries the request into it.
        final BaseRequest[] self = new BaseRequest[1];
        request = self[0] = new SessionTask((RequestListener) code -> listener.onBpChangeResult(self[0].errorMessage, self[0].resultCode),
                (short) 0, "api/goods/exchange") {
        }.put("goods_id", goodsId).put("subject_id", subjectId).put("type", type);
        request.start();
    }
}
