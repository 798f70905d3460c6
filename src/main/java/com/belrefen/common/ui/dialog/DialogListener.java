/*
 * Callback that receives a dialog's result code together with the from and id values passed back
 * with it.
 */
package com.belrefen.common.ui.dialog;

/**
 * Result of CustDialogActivity: -1021 confirmed, -1020 closed.
 */
public interface DialogListener {
    void onResult(int resultCode, int from, long id);
}
