/*
 * Wraps an AlertDialog.Builder for a list of choices: the setters configure the builder and return
 * this, and show() builds and shows a new dialog from it on each call.
 */
package com.belrefen.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

/**
 * 选项列表对话框，加一个取消按钮
 */
public class ActionDialog {

    public interface OnItemListener {
        void onItemClick(int index);
    }

    private final AlertDialog.Builder builder;
    private OnItemListener listener;

    private ActionDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ActionDialog create(Context context, FragmentManager fm) {
        return new ActionDialog(context);
    }

    public ActionDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ActionDialog setNegativeText(String text) {
        // A null listener makes the button just dismiss the dialog.
        builder.setNegativeButton(text, null);
        return this;
    }

    public ActionDialog setItems(String[] items) {
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so setListener may come before or after
                // setItems; index is the item's position in the array.
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        return this;
    }

    public ActionDialog setListener(OnItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        builder.show();
    }
}
