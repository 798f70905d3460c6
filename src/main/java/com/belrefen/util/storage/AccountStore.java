/*
 * Keeps the account list as the raw JSON string passed to save, and parses it with Gson on load.
 */
package com.belrefen.util.storage;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.belrefen.account.model.Account;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 本地保存的帐号列表（帐号请求应答中的 data 数组）
 */
public class AccountStore {

    private static final String KEY = "account_list";

    public static List<Account> load(Activity activity) {
        String raw = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY, null);
        // When nothing is saved, load returns null rather than an empty list, so callers must
        // check for null.
        if (raw == null) {
            return null;
        }
        return new Gson().fromJson(raw, new TypeToken<List<Account>>() { }.getType());
    }

    public static void save(Activity activity, String rawData) {
        // Stored as given without validation, so a malformed string makes Gson throw at the next
        // load.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(KEY, rawData).apply();
    }
}
