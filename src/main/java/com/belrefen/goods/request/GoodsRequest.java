package com.belrefen.goods.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.goods.model.Goods;
import com.belrefen.util.callback.GoodsCallback;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 商品详情：POST api/goods/detail（goods_id，学员会话）；回调收到 TaskCodec（请求号与状态）
 */
public class GoodsRequest extends BaseRequest {

    private final long goodsId;
    private String response;
    private Goods goods;

    public GoodsRequest(final GoodsCallback callback, long goodsId, short tag) {
        super(code -> callback.onRequestResult(code), tag);
        this.goodsId = goodsId;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/goods/detail";
        Map<String, String> params = new ArrayMap<>();
        params.put("goods_id", String.valueOf(goodsId));
        String session = User.me().getSessionId();
        params.put("session_id", session == null ? "" : session);
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) {
        response = data;
        goods = new Gson().fromJson(data, Goods.class);
    }

    public String getResponse() {
        return response;
    }

    public Goods getGoods() {
        return goods;
    }
}
