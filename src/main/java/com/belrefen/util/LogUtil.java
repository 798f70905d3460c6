/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.belrefen.util;

import android.util.Log;

public final class LogUtil {

    public static void debug(String msg) {
        Log.d("kjzc", msg);
    }
}
