// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.j;

/** Load-more listener. */
public interface a_2 {
    void b(j refreshLayout);
}
