// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup.interfaces;

/** The cancel button was tapped. */
public interface OnCancelListener {
    void onCancel();
}
