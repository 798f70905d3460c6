/*
 * Looks up the refresh layout, RecyclerView and empty view of a gen_empty_recycler layout once in
 * bind and hands them out. bind must run before the getters or setEmpty, which would otherwise hit
 * null fields.
 */
package com.belrefen.common.framework;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.media.R;

/**
 * 列表页面的组成部分（布局 gen_empty_recycler）：刷新布局、RecyclerView、空视图
 */
public class ListFrame {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private View emptyView;

    public void bind(View root) {
        refreshLayout = root.findViewById(R.id.gen_empty_refresh_layout);
        recycler = root.findViewById(R.id.gen_empty_recycler_view);
        emptyView = root.findViewById(R.id.gen_empty_view);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public void setEmpty(boolean empty) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no space.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
