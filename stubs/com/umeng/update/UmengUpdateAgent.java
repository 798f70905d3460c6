// Stand-in for the Umeng update SDK (not served by any registry; no network): only the members this app calls.
package com.umeng.update;

import android.content.Context;

/** Checks for a new version: there never is one, which the listener is told. */
public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /** Nothing to pop up: no update is ever found. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** Nothing is downloaded, on any network. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        if (listener != null) {
            // Answers at once on the caller's thread; the SDK asks its server first.
            listener.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
        }
    }
}
