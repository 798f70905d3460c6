/*
 * Callbacks the FAQ area screen implements to show loading, open a link and show a message.
 */
package com.belrefen.faq.contract;

public interface FaqAreaView {
    void setLoading(boolean loading);

    void openLink(String url);

    void onMessage(String message);
}
