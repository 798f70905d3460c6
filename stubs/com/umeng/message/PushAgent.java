// Stand-in for the Umeng push SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/** The device gets its registration id once push is enabled or the app start is reported. */
public class PushAgent {
    private static PushAgent instance;
    private UmengNotificationClickHandler clickHandler;
    private String registrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The handler a notification click goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void setDebugMode(boolean debug) {
    }

    public void enable() {
        register();
    }

    public void onAppStart() {
        register();
    }

    private synchronized void register() {
        if (registrationId == null) {
            // Made locally from a random UUID, with no network. The SDK gets its device token from
            // Umeng's servers.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Empty until enable() or onAppStart() ran. */
    public synchronized String getRegistrationId() {
        return registrationId == null ? "" : registrationId;
    }
}
