/*
 * Turns the result of a manual update check into a toast shown through the settings fragment.
 */
package com.belrefen.setting.fragment;

import android.app.Activity;

import com.ixberix.tiku.kjzc.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 手动检查更新的结果：有新版本时提示版本号，否则提示已是最新版本
 */
public class SettingsUpdateListener implements UmengUpdateListener {

    private final SettingsFragment fragment;
    private final Activity activity;

    public SettingsUpdateListener(SettingsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        // Only a Yes status with a response names the new version; any other status, or a missing
        // response, falls back to the up-to-date message.
        if (status == UpdateStatus.Yes && response != null) {
            fragment.showToast(activity.getString(R.string.st_update_found, response.version));
        } else {
            fragment.showToast(R.string.st_update_latest);
        }
    }
}
