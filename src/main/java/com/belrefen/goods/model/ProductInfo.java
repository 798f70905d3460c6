/*
 * A Gson-mapped product entry: its product_id, a type code and the list of resources it contains.
 * There are no setters, so values come only from deserialization.
 */
package com.belrefen.goods.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品中的一个产品（type 7 = 网页产品）及其资源
 */
public class ProductInfo {
    @SerializedName("product_id")
    private long productId;
    private int type;
    private List<ResourceWrapper> resources;

    public long getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    public List<ResourceWrapper> getResources() {
        return resources;
    }
}
