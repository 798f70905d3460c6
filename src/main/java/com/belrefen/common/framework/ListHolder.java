/*
 * Caches the views of a list screen found by init and adjusts the empty view's text, icon, click
 * and visibility; the setters return this for chaining. init must come first, and any id missing
 * from the layout leaves its field null.
 */
package com.belrefen.common.framework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.R;
import com.belrefen.common.ui.SwipeRefreshLayout;

/**
 * 列表页面的组成部分（布局 gen_list_holder）：刷新布局、列表、空视图
 */
public class ListHolder {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyView;
    private RecyclerView recycler;

    public void init(View root) {
        refreshLayout = root.findViewById(R.id.gen_refresh);
        listView = root.findViewById(R.id.gen_list);
        emptyView = root.findViewById(R.id.gen_empty);
        recycler = root.findViewById(R.id.gen_recycler);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    /** The RecyclerView variant (id gen_recycler in place of gen_list). */
    public RecyclerView getRecycler() {
        return recycler;
    }

    /** The expandable variant: an ExpandableListView with id gen_list. */
    public ExpandableListView getExpandableListView() {
        // Throws ClassCastException unless the layout's gen_list really is an ExpandableListView.
        return (ExpandableListView) listView;
    }

    /**
     * Needs the empty view to be a TextView, as setEmptyIcon does too.
     */
    public ListHolder setEmptyText(String text) {
        ((TextView) emptyView).setText(text);
        return this;
    }

    /**
     * The icon goes above the text; the zeros clear any left, right and bottom drawables.
     */
    public ListHolder setEmptyIcon(int iconResId) {
        ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        return this;
    }

    /**
     * The whole empty view becomes the retry button.
     */
    public ListHolder setRetryListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
        return this;
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
