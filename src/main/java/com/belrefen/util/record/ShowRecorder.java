/*
 * One-time show check. A null key never shows. The first call for a key records it in a private
 * preferences file and returns true, and later calls return false.
 */
package com.belrefen.util.record;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 记录已展示过的广告，每个 key 只展示一次
 */
public class ShowRecorder {

    public static boolean shouldShow(Activity activity, String key) {
        SharedPreferences sp = activity.getSharedPreferences("show_recorder", Activity.MODE_PRIVATE);
        if (key == null || sp.getBoolean(key, false)) {
            return false;
        }
        // apply writes in the background, but the in-memory value updates at once, so an immediate
        // second call already returns false.
        sp.edit().putBoolean(key, true).apply();
        return true;
    }
}
