/*
 * Retries the live course order load when the empty view is tapped, through the same refresh call
 * as a pull from the top.
 */
package com.belrefen.order.fragment;

import android.view.View;

import com.belrefen.common.ui.SwipeRefreshLayout;
import com.ixberix.tiku.kjzc.R;

/**
 * 直播订单加载失败后点空视图：从第一页重新加载
 */
class ZhiboRetryListener implements View.OnClickListener {

    private final MyOrderFragment fragment;

    ZhiboRetryListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The refresh layout is found through the tapped view's parent, so the empty view must sit
        // beside gen_refresh, otherwise onRefresh gets null.
        fragment.onRefresh((SwipeRefreshLayout) ((View) v.getParent()).findViewById(R.id.gen_refresh),
                SwipeRefreshLayout.RefreshDirection.TOP);
    }
}
