/*
 * Stores the latest sync info string in the default preferences, replacing the previous value.
 */
package com.belrefen.util.storage;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 保存最近一次首页同步的同步信息
 */
public class SyncInfoStore {

    public static void save(Context context, String syncInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sync_info", syncInfo).apply();
    }
}
