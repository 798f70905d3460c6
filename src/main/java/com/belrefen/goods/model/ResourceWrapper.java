/*
 * Wraps a Resource with its audition flag, which is true only for 1. goodsId has no SerializedName
 * key and is set through setGoodsId. saasCourseId is a public field written directly.
 */
package com.belrefen.goods.model;

import com.google.gson.annotations.SerializedName;

/**
 * 产品中的一项资源：能否试看，播放时带上商品与课程
 */
public class ResourceWrapper {
    @SerializedName("can_audition")
    private int canAudition;
    private Resource resource;
    private long goodsId;
    public long saasCourseId;

    public Resource getResource() {
        return resource;
    }

    public boolean canAudition() {
        return canAudition == 1;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getGoodsId() {
        return goodsId;
    }
}
