/*
 * Retries the paper order load when the empty view is tapped, by running the fragment's
 * pull-to-refresh path from the top.
 */
package com.belrefen.order.fragment;

import android.view.View;

import com.belrefen.common.ui.SwipeRefreshLayout;
import com.ixberix.tiku.kjzc.R;

/**
 * 试卷订单加载失败后点空视图：重新加载
 */
class PaperRetryListener implements View.OnClickListener {

    private final MyOrderFragment fragment;

    PaperRetryListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The refresh layout is looked up among the tapped view's siblings, so the empty view must
        // share a parent with gen_refresh, otherwise null is handed to onRefresh.
        fragment.onRefresh((SwipeRefreshLayout) ((View) v.getParent()).findViewById(R.id.gen_refresh),
                SwipeRefreshLayout.RefreshDirection.TOP);
    }
}
