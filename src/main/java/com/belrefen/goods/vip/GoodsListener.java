/*
 * Receives the VIP goods list loaded by GoodsPresenter.
 */
package com.belrefen.goods.vip;

import com.belrefen.goods.model.Goods;

import java.util.List;

/**
 * VIP商品回调
 */
public interface GoodsListener {
    void onVipGoods(List<Goods> goods);
}
