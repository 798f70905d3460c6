// Stand-in for the Umeng push SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** What a click on a push notification does: by default it opens the app. */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        // Always launches the app; the SDK's handler chooses by the message's after_open.
        launchApp(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
