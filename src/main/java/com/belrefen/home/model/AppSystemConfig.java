/*
 * Gson-mapped system config. The public url fields map by name, except mUnbindUrl, which is read
 * from "unbind_url". The purchase result urls, in old and new forms, and the VIP column id are
 * read through getters.
 */
package com.belrefen.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 系统配置（各类页面地址、VIP专栏）
 */
public class AppSystemConfig {
    public String rangkingUrl;
    public String mallUrl;
    public String mGoodsUrl;
    @SerializedName("unbind_url")
    public String mUnbindUrl;
    private String goods_buy_success_url;
    private String goods_buy_success_new_url;
    private String goods_has_buy_url;
    private String goods_has_buy_new_url;
    /**
     * Stays 0 when the config carries no VIP column id.
     */
    private long vip_special_column_id;

    public String getGoodsBuySuccessUrl() {
        return goods_buy_success_url;
    }

    public String getGoodsBuySuccessNewUrl() {
        return goods_buy_success_new_url;
    }

    public String getGoodsHasBuyUrl() {
        return goods_has_buy_url;
    }

    public String getGoodsHasBuyNewUrl() {
        return goods_has_buy_new_url;
    }

    public long getVipSpecialColumnId() {
        return vip_special_column_id;
    }
}
