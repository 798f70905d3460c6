// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.b_2;

/** Shows a popup: XPopup.get(context).asCustom(popup).a(). */
public class XPopup {
    private b_2 popup;

    public static XPopup get(Context context) {
        return new XPopup();
    }

    public XPopup asCustom(b_2 popup) {
        this.popup = popup;
        return this;
    }

    /** show */
    public void a() {
        popup.show();
    }
}
