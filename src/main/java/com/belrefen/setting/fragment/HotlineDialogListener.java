/*
 * Handles the hotline confirm dialog: confirming opens the dialer with the fragment's phone
 * number, and cancelling does nothing.
 */
package com.belrefen.setting.fragment;

import android.content.Intent;
import android.net.Uri;

import com.belrefen.common.framework.ConfirmDialog;

/**
 * 确认拨打服务热线
 */
public class HotlineDialogListener implements ConfirmDialog.Listener {

    private final SettingsFragment fragment;

    public HotlineDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        // ACTION_DIAL only fills in the number and the user still presses call, so no call
        // permission is needed.
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.phoneNumber)));
    }

    @Override
    public void onNegative() {
    }
}
