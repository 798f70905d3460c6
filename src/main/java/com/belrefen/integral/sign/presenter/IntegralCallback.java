/*
 * Receives the result of the sign request: a month count, the makeup-signs text and points, or a
 * failure.
 */
package com.belrefen.integral.sign.presenter;

/**
 * 打卡回调（学习首页）
 */
public interface IntegralCallback {
    void onSignSuccess(int months, String makeupSigns, int integral);

    void showLoading(boolean isShow);

    void onRequestFailed(int code, String msg);

    void onLoginExpired();
}
