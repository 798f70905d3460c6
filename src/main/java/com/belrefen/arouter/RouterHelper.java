/*
 * Central entry point for opening screens. Web addresses go to WebViewActivity with a "url" extra,
 * and other links and named paths go through ARouter. createService looks up ARouter providers
 * such as the config and practice services.
 */
package com.belrefen.arouter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.base.BaseApplication;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.WebViewActivity;

/**
 * Opens pages by ARouter path, app link or web address.
 */
public final class RouterHelper {

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is required; this lets code with no activity at hand open the page.
     */
    public static void openWebPage(String url) {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A web address opens in the web page; an app link goes to the "/router/" dispatcher. */
    public static void openSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The prefix test covers both "http" and "https" addresses; anything else, such as a
        // custom scheme link, goes to the "/router/" route.
        if (url.startsWith("http")) {
            openWebPage(url);
        } else {
            ARouter.getInstance().build("/router/").withString("url", url).navigation();
        }
    }

    public static void navigateToLogin() {
        ARouter.getInstance().build("/account/account_activity").withShort("KEY", AccountActivity.KEY_LOGIN).navigation();
    }

    public static void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void navigateWithIdAndTitle(String path, String id, String title) {
        ARouter.getInstance().build(path).withString("id", id).withString("title", title).navigation();
    }

    public static <T> T createService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
