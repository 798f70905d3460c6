// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

/** Refresh listener. */
public interface c_2 {
    void a(j refreshLayout);
}
