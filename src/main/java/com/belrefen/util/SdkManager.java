/*
 * A singleton that starts the push and chat SDKs. init must run before start, because start uses
 * the context that init stores.
 */
package com.belrefen.util;

import android.content.Context;

import com.belrefen.common.util.ChatUtil;
import com.belrefen.common.util.PrefsUtil;
import com.umeng.message.PushAgent;

/**
 * Starts the third-party SDKs: Umeng push (when the user keeps "open_push" on) and the Xiaoneng chat.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public void start() {
        // An unset preference counts as on, so push is enabled by default.
        if (PrefsUtil.getBoolean(context, "open_push", true)) {
            PushAgent.getInstance(context).enable();
        }
        ChatUtil.init(context, 0);
    }
}
