// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** How the header moves: Translate = with the content. */
public enum SpinnerStyle {
    /**
     * The library's enum also has Scale, FixedBehind, FixedFront and MatchLayout.
     */
    Translate
}
