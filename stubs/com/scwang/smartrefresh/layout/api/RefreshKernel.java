// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** What a header may ask of its layout. */
public interface RefreshKernel {
    /** Paints the area behind the header in the given colour. */
    void requestDrawBackgroundForHeader(int color);
}
