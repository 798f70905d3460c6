/*
 * Checks a handout open request before passing it on.
 */
package com.belrefen.goods.pdf;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 打开讲义：有网址时交给监听者（阅读页自己下载到缓存）
 */
public class PdfOpener {

    public void open(Activity activity, String url, String title, PdfListener listener) {
        // An empty or null url, or an activity that is already finishing, drops the request
        // without calling the listener.
        if (TextUtils.isEmpty(url) || activity.isFinishing()) {
            return;
        }
        listener.openPdf(url, title);
    }
}
