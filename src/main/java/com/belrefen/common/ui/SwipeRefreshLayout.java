/*
 * Extends the support pull-to-refresh layout so one listener hears both a pull at the top (TOP)
 * and the list reaching its last item (BOTTOM). The layout registers itself as the support refresh
 * listener and as the scroll listener of any list child added to it. direction decides which of
 * the two triggers are live.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新 / 上拉加载更多：顶部下拉由支持库实现，滚动到列表底部时按 BOTTOM 方向回调
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout
        implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    public enum RefreshDirection { TOP, BOTTOM, BOTH }

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayout layout, RefreshDirection direction);
    }

    private RefreshDirection direction = RefreshDirection.TOP;
    private OnRefreshListener listener;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This calls the support-library overload; calling that overload again from outside would
        // replace this object and stop TOP callbacks.
        super.setOnRefreshListener(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any scroll listener the list already had, because a list holds only one.
        if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(this);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(RefreshDirection direction) {
        this.direction = direction;
        // TOP and BOTH keep the pull gesture; BOTTOM turns it off, leaving only the bottom
        // trigger.
        setEnabled(direction != RefreshDirection.BOTTOM);
    }

    public void startRefreshing(Context context) {
        setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh(this, RefreshDirection.TOP);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = view.getCount();
        // Fires once scrolling comes to rest with the last item visible: with 20 items and
        // position 19 visible, it triggers. The isRefreshing check blocks a second load until
        // something calls setRefreshing(false).
        if (scrollState == SCROLL_STATE_IDLE && direction != RefreshDirection.TOP && count > 0
                && view.getLastVisiblePosition() >= count - 1 && !isRefreshing() && listener != null) {
            setRefreshing(true);
            listener.onRefresh(this, RefreshDirection.BOTTOM);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
