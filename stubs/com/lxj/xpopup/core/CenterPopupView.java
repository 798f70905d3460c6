// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup centred on the screen in a plain Dialog. Its content is the layout getImplLayoutId()
 * names, inflated on the first show, after which onCreate() runs.
 */
public abstract class CenterPopupView extends FrameLayout {
    protected final PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** The content is inflated. */
    protected void onCreate() {
    }

    public void show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class PopupInfo {
        /** A confirm also closes the popup. */
        public boolean autoDismiss = true;
    }
}
