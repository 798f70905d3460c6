/*
 * Screen callbacks that NamePresenterImpl drives: name text, loading state and result message.
 */
package com.belrefen.account.presenter;

public interface NameView {
    void setName(String name);

    void showResult(String result, boolean isFinish);

    void showLoading(boolean isLoading);
}
