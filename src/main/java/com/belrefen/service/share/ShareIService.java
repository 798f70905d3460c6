/*
 * Sharing service interface: share shows the share UI for one item, and release drops what the
 * implementation holds.
 */
package com.belrefen.service.share;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 分享（"/service/share"）
 */
public interface ShareIService extends IProvider {
    void share(ShareData data);

    void release();
}
