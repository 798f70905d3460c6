/*
 * Ad results: either an error message, or the ads together with the slot ids that were requested.
 */
package com.belrefen.home.ad.contract;

import com.belrefen.home.model.AdInfo;

import java.util.List;

/**
 * 广告位加载回调
 */
public interface AdCallback {
    void onAdError(String message);

    void onAdsLoaded(List<AdInfo> data, String requestCode);
}
