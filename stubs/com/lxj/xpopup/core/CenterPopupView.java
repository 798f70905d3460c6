// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup centred on the screen in a plain Dialog. Its content is the layout getImplLayoutId()
 * names, inflated on the first show, after which a() (onCreate) runs.
 */
public abstract class b_2 extends FrameLayout {
    /** popupInfo */
    protected final PopupInfo l = new PopupInfo();
    private Dialog dialog;

    public b_2(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** onCreate: the content is inflated. */
    protected void a() {
    }

    public void show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            a();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
        }
        dialog.show();
    }

    /** dismiss */
    public void h() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class PopupInfo {
        /** autoDismiss: a confirm also closes the popup. */
        public boolean d = true;
    }
}
