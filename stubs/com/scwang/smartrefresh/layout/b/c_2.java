// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.b;

/** How the header moves: Translate = with the content. */
public enum c_2 {
    Translate
}
