/*
 * Stores a string under a key in the private preferences file named cache; apply writes it to disk
 * in the background.
 */
package com.belrefen.common.util;

import android.content.Context;

/**
 * Small cached answers (e.g. adverts), kept by key.
 */
public final class CacheUtil {

    private static final String NAME = "cache";

    public static void save(Context context, String data, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, data).apply();
    }
}
