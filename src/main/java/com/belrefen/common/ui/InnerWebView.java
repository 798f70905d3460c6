/*
 * A WebView whose loadContent renders an HTML string as UTF-8 text/html, treating null as an empty
 * page and using no base URL.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示 HTML 片段的 WebView
 */
public class InnerWebView extends WebView {

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadContent(String html) {
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
