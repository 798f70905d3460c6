/*
 * Callbacks from a goods page: switch tab content, show or hide loading, data changed.
 */
package com.belrefen.goods.live;

/**
 * 商品页：加载状态与内容切换
 */
public interface LiveListener {
    void switchContent(int currentTab);

    void refreshLoading(boolean visible);

    void setLoadingVisible(boolean visible);

    void onDataChanged();
}
