/*
 * Callbacks for the two PermissionDialog buttons that stay in the app: ask again or give up.
 */
package com.belrefen.permission;

public interface PermissionDialogListener {
    void onConfirm();

    void onCancel();
}
