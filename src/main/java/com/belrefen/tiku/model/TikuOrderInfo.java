/*
 * Plain data for a paper offered for sale, with its price, text and cover address.
 */
package com.belrefen.tiku.model;

/**
 * 要购买的题库商品（试卷）
 */
public class TikuOrderInfo {
    public int id;
    public double price;
    public String title;
    public String description;
    public String coverUrl;
}
