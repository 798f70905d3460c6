// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/** Shows a popup: XPopup.get(context).asCustom(popup).show(). */
public class XPopup {
    private CenterPopupView popup;

    public static XPopup get(Context context) {
        return new XPopup();
    }

    public XPopup asCustom(CenterPopupView popup) {
        this.popup = popup;
        return this;
    }

    public void show() {
        popup.show();
    }
}
