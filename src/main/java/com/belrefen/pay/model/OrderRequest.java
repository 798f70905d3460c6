/*
 * Plain holder of what PayTask sends when creating an order; price is kept both as text and as a
 * double, and the invoice fields matter only when an invoice is asked for.
 */
package com.belrefen.pay.model;

/**
 * 下单信息：商品（goodsType 1 直播、2 题库）、联系人与发票
 */
public class OrderRequest {
    public int goodsType;
    public int goodsId;
    public String priceText;
    public double price;
    public String subject, body, userName, phone, invoiceTitle, receiverName, receiverPhone, address, remark, area, postcode;
}
