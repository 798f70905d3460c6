/*
 * Gson model for one paper order; order_no and goods_id map to camel-case fields, the rest by
 * name, and price stays as text.
 */
package com.belrefen.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * 试卷订单；status 0 待支付、1 已支付、2 已取消、3 已退款
 */
public class PaperOrder {
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("goods_id")
    public int goodsId;
    public String title;
    public String price;
    public int status;
}
