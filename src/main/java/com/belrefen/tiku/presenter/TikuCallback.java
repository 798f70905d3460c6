/*
 * TikuPresenter calls onLoadingChanged true, then false, around one request. It then calls at most
 * one of showError, for network errors, or showMessage, for other failures.
 */
package com.belrefen.tiku.presenter;

/**
 * 打开章节练习的回调
 */
public interface TikuCallback {
    void onLoadingChanged(boolean isShow);

    void showError(String message);

    void showMessage(String message);
}
