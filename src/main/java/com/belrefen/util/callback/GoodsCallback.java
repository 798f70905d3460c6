/*
 * Callback that receives a goods request's packed result as one short.
 */
package com.belrefen.util.callback;

/**
 * 商品请求的结果（TaskCodec：请求号与状态）
 */
public interface GoodsCallback {
    void onRequestResult(short result);
}
