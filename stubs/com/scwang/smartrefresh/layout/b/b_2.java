// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.b;

/** Refresh state. */
public enum b_2 {
    None, PullDownToRefresh, RefreshReleased, Refreshing
}
