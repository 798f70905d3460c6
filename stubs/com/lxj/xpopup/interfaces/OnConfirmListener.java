// Stand-in for XPopup 1.x (not served by any registry): only the members this app calls.
package com.lxj.xpopup.d;

/** OnConfirmListener */
public interface c_2 {
    void a();
}
