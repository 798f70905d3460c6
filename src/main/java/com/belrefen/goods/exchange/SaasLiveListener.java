/*
 * Reports an exchange result with its code and hands over a live course to open.
 */
package com.belrefen.goods.exchange;

import com.belrefen.goods.model.SaasLive;

/**
 * 学分兑换的结果（code 100 = 兑换成功）与兑换所得直播课的打开
 */
public interface SaasLiveListener {
    void openLive(SaasLive live);

    void onBpChangeResult(String message, int code);
}
