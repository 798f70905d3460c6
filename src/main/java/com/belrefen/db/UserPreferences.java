/*
 * Reads and writes the user's own values in a private preferences file kept apart from the default
 * one. It stores the user as Gson JSON, an int counter, the installed version code and a boolean
 * flag. Writes use apply, so they reach memory at once and disk later.
 */
package com.belrefen.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belrefen.account.model.User;
import com.google.gson.Gson;

/**
 * The user's own preferences: the current user as JSON, the rate-us counter, the share-activity flag.
 */
public final class UserPreferences {

    private static final String NAME = "user_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, User user) {
        prefs(context).edit().putString("user", new Gson().toJson(user)).apply();
    }

    public static User getUser(Context context) {
        String json = prefs(context).getString("user", null);
        // Null when no user has been saved; otherwise a new object is rebuilt from the stored JSON
        // on every call.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static int getToScoreNum(Context context) {
        // 0 until a count is saved.
        return prefs(context).getInt("to_score_num", 0);
    }

    public static void saveToScoreNum(Context context, int num) {
        prefs(context).edit().putInt("to_score_num", num).apply();
    }

    public static void saveAppVersionCode(Context context) {
        try {
            // This app's own installed versionCode; if the package cannot be found, nothing is
            // stored.
            int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            prefs(context).edit().putInt("app_version_code", code).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean getisShareActivity(Context context) {
        // false when the flag has never been saved.
        return prefs(context).getBoolean("is_share_activity", false);
    }

    public static void saveIsShareActivity(Context context, boolean value) {
        prefs(context).edit().putBoolean("is_share_activity", value).apply();
    }
}
