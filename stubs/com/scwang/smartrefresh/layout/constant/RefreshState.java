// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** Refresh state. */
public enum RefreshState {
    /**
     * Four states only; the library's enum also has ReleaseToRefresh, Loading and others.
     */
    None, PullDownToRefresh, RefreshReleased, Refreshing
}
