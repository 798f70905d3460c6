// Stand-in for ShareSDK (not served by any registry; no network): only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /** Nothing to set up: no share leaves the device. */
    public static void initSDK(Context context) {
    }
}
