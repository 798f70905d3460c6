/*
 * Sends every link the web view would load to WebViewActivity instead, started from the fragment's
 * activity.
 */
package com.belrefen.zhibo.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixberix.tiku.kjzc.WebViewActivity;

/**
 * 课程简介网页里的链接在应用的网页页打开
 */
class SummaryWebViewClient extends WebViewClient {

    private final ZhiboDetailFragment fragment;

    SummaryWebViewClient(ZhiboDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewActivity.open(url, fragment.getActivity());
        // Returning true tells WebView the load is handled, so the summary page itself never
        // navigates away.
        return true;
    }
}
