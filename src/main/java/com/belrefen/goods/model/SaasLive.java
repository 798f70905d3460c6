/*
 * Holds only the live course id, which LiveHelper.openLive reads.
 */
package com.belrefen.goods.model;

/**
 * 商品所带的直播课
 */
public class SaasLive {
    public long id;
}
