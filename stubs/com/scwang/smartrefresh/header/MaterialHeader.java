// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.internal.a_2;

/** Header with a spinner that turns while the refresh runs. */
public class MaterialHeader extends ImageView implements g {
    private final a_2 spinner = new a_2();

    public MaterialHeader(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        spinner.a(0xff2196f3);
        setImageDrawable(spinner);
        setScaleType(ScaleType.CENTER_INSIDE);
        setMinimumHeight(pad * 5);
    }

    @Override
    public void a(j layout, int height, int extendHeight) {
        spinner.start();
    }

    @Override
    public int a(j layout, boolean success) {
        spinner.stop();
        return 0;
    }
}
