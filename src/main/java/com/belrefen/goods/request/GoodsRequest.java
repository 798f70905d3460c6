/*
 * A SessionTask for one goods id. The callback's onRequestResult is adapted as the
 * LoadStateListener, and parseData keeps both the raw response and the Goods parsed from it for
 * the getters.
 */
package com.belrefen.goods.request;

import com.belrefen.common.framework.SessionTask;
import com.belrefen.goods.model.Goods;
import com.belrefen.util.callback.GoodsCallback;
import com.google.gson.Gson;

/**
 * 商品详情：POST api/goods/detail（goods_id，学员会话）；回调收到 TaskCodec（请求号与状态）
 */
public class GoodsRequest extends SessionTask {

    private String response;
    private Goods goods;

    public GoodsRequest(final GoodsCallback callback, long goodsId, short tag) {
        super((com.belrefen.util.net.LoadStateListener) callback::onRequestResult, tag, "api/goods/detail");
        put("goods_id", goodsId);
    }

    @Override
    protected short deliveredCode(short code) {
        // The code reaches the listener unchanged.
        return code;
    }

    @Override
    protected void parseData(String data) {
        response = data;
        goods = new Gson().fromJson(data, Goods.class);
    }

    /**
     * Both the response and the goods stay null until parseData has run.
     */
    public String getResponse() {
        return response;
    }

    public Goods getGoods() {
        return goods;
    }
}
