/*
 * Stores the tapped message in the shared HomeConfigManager field before anything is started, so
 * the screen that opens can already read it. It then brings up the package's launcher activity.
 */
package com.ixberix.tiku.kjzc.config;

import android.content.Context;
import android.content.Intent;

import com.belrefen.home.adapter.HomeConfigManager;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tapped push notification: the message waits in HomeConfigManager for the main screen, and the
 * app is opened.
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        HomeConfigManager.getInstance().pendingMessage = msg;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent, nothing is started, but the message stays stored.
        if (intent != null) {
            // NEW_TASK is needed because the given context need not be an activity, and Android
            // refuses to start an activity from such a context without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
