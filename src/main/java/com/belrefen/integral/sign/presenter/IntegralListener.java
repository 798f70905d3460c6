/*
 * Receives the sign result with points first and the month count as text; failures are split into
 * three callbacks.
 */
package com.belrefen.integral.sign.presenter;

/**
 * 打卡回调（学习任务页）
 */
public interface IntegralListener {
    void onSignSuccess(int integral, String months, int state);

    void onSignFailed(String message);

    void setLoading(boolean show);

    void onError(String message);

    void onLoginInvalid();
}
