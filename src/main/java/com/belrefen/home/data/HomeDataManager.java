/*
 * Reads the cached CountdownInfo JSON lazily on first access and rewrites it on every set.
 */
package com.belrefen.home.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belrefen.home.model.CountdownInfo;
import com.google.gson.Gson;

/**
 * 首页同步数据的缓存（内存 + SharedPreferences）
 */
public class HomeDataManager {

    private static final String KEY = "home_data";
    private static final HomeDataManager INSTANCE = new HomeDataManager();
    private CountdownInfo data;
    private Context context;

    public static HomeDataManager getInstance() {
        return INSTANCE;
    }

    public CountdownInfo getData(Context ctx) {
        // Each read stores the application context, which setData needs. A setData call before any
        // getData updates memory only.
        context = ctx.getApplicationContext();
        if (data == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
            // With nothing cached yet, the result is null.
            if (json != null) {
                data = new Gson().fromJson(json, CountdownInfo.class);
            }
        }
        return data;
    }

    public void setData(CountdownInfo info) {
        data = info;
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY, info == null ? null : new Gson().toJson(info)).apply();
        }
    }
}
