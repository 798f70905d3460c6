/*
 * Shows a dialog that back presses and outside taps cannot dismiss, so the user must pick one of
 * three buttons. Asking again and cancelling go to the PermissionDialogListener; opening settings
 * does not call the listener, so the activity has to handle the returned result itself.
 */
package com.belrefen.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells why permissions are needed after a refusal: ask again, open the app's settings (the
 * result comes back as request 256) or cancel.
 */
public final class PermissionDialog {

    /**
     * Request code passed to startActivityForResult; the activity's onActivityResult must check
     * for it to know the user came back from the settings page.
     */
    public static final int REQUEST_SETTINGS = 256;

    public static void show(final Activity activity, String message, final PermissionDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNeutralButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI makes the system open this app's own detail page, where
                        // its permissions can be switched on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, REQUEST_SETTINGS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
