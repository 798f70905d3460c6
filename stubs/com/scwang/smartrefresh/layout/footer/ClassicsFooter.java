// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** Footer text under the content: what pulling up does, or that more is loading. */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xff666666);
        setLoading(false);
    }

    /**
     * Only in this stub: the library's RelativeLayout footer sets its text from state callbacks.
     */
    public void setLoading(boolean loading) {
        setText(loading ? "正在加载..." : "上拉加载更多");
    }
}
