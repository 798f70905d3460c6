/*
 * Shows a message with positive and negative buttons and routes the press to a Listener. The
 * setters return this so a caller can chain them before show(fm), which adds the fragment under
 * the tag confirm.
 */
package com.belrefen.common.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 确认对话框：一条消息、确定与取消两个按钮
 */
public class ConfirmDialog extends DialogFragment {

    public interface Listener {
        void onPositive();

        void onNegative();
    }

    private String message;
    /**
     * Default button labels, used unless setPositiveText or setNegativeText replaces them.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";
    private Listener listener;

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public ConfirmDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fm) {
        show(fm, "confirm");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One handler serves both buttons and tells them apart by which; closing the dialog by
        // back or by an outside touch is not a button press and calls neither method.
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener, a press just dismisses the dialog.
                if (listener == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositive();
                } else {
                    listener.onNegative();
                }
            }
        };
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(positiveText, click).setNegativeButton(negativeText, click).create();
    }
}
