/*
 * Immutable pair of goods id and order number put on each order action button, so a click handler
 * can tell which order the button belongs to.
 */
package com.belrefen.order.model;

/**
 * 订单条目上操作按钮的标记
 */
public class OrderItemTag {
    private final int goodsId;
    private final String orderNo;

    public OrderItemTag(int goodsId, String orderNo) {
        this.goodsId = goodsId;
        this.orderNo = orderNo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
