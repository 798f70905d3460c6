/*
 * Shows a full-screen, bottom-anchored dialog with a commit button and a cancel button, and passes
 * each click to an optional listener given through setListener. Cancel closes the dialog before it
 * notifies the listener. Commit leaves the dialog open, so any closing on that path is up to the
 * listener. The window layout is applied in show, after the dialog has been shown.
 */
package com.belrefen.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixberix.tiku.kjzc.R;

public class PrivacyDisagreeDialog extends Dialog {

    /**
     * Stays null until setListener is called; clicks still work but notify no one.
     */
    private PrivacyDisagreeListener listener;

    public interface PrivacyDisagreeListener {
        void onCommit(View v);

        void onCancel(View v);
    }

    public PrivacyDisagreeDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_privacy_policy_disagree, null));
        // Neither the back key nor a touch outside closes the dialog, so the cancel button or the
        // listener has to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_privacy_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, unlike the cancel handler, so the dialog stays visible
                // after a commit.
                if (null != listener) {
                    listener.onCommit(v);
                }
            }
        });

        findViewById(R.id.tv_privacy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so onCancel runs with the dialog already closed.
                dismiss();
                if (null != listener) {
                    listener.onCancel(v);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained, e.g. new
     * PrivacyDisagreeDialog(ctx).setListener(l).show().
     */
    public PrivacyDisagreeDialog setListener(PrivacyDisagreeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // The attributes are changed after super.show(). MATCH_PARENT in both dimensions plus zero
        // decor padding lets the content fill the window edge to edge.
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
    }
}
