// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/** Header with a spinner that turns while the refresh runs. */
public class MaterialHeader extends ImageView implements RefreshHeader {
    private final ProgressDrawable spinner = new ProgressDrawable();

    public MaterialHeader(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        spinner.setColor(0xff2196f3);
        setImageDrawable(spinner);
        setScaleType(ScaleType.CENTER_INSIDE);
        setMinimumHeight(pad * 5);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        spinner.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        spinner.stop();
        return 0;
    }
}
