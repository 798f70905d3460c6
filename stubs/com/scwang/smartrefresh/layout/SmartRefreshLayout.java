// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts its content child (the first child in the layout) with a header above it and a footer
 * below it. Pulling the content down past the header's height refreshes, pulling it up past the
 * footer loads more, and so does scrolling the content to its end while auto load-more is on.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private RefreshHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, autoLoadMore = true;
    private RefreshState state = RefreshState.None;
    private boolean loading;
    /** How far the content is moved: down (> 0) to show the header, up (< 0) for the footer. */
    private int offset;
    private float downY;
    private final int touchSlop;
    /** requestDrawBackgroundForHeader: paints the area behind the header. */
    private final RefreshKernel kernel = color -> {
        if (header != null) {
            // Sets the header view's own background and replaces any it had. The library instead
            // paints the layout's area behind the header itself.
            header.getView().setBackgroundColor(color);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Always child 0, so a header declared first in XML would be taken as the content. The
        // library accepts header, content and footer all as XML children.
        content = getChildAt(0);
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (autoLoadMore && y != oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * This and the other setters here return nothing, while the library's return the layout so
     * calls can be chained. The footer setter here takes only a ClassicsFooter, not any
     * RefreshFooter.
     */
    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onInitialized(kernel, headerHeight(), 0);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(enableLoadMore ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Load more when the content is scrolled to its end. */
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** Shows the header and, once the current message is handled, calls the refresh listener. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None || loading) {
            return false;
        }
        setState(RefreshState.RefreshReleased);
        post(this::startRefresh);
        return true;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The header stays for the time its onFinish returns, then hides. */
    public void finishRefresh() {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return;
        }
        int delay = header == null ? 0 : header.onFinish(this, true);
        setState(RefreshState.None);
        postDelayed(() -> {
            if (state == RefreshState.None && !loading) {
                moveTo(0);
            }
        }, delay);
    }

    public void finishLoadMore() {
        if (!loading) {
            return;
        }
        loading = false;
        footer.setLoading(false);
        moveTo(0);
    }

    private void startRefresh() {
        if (state != RefreshState.RefreshReleased) {
            return;
        }
        setState(RefreshState.Refreshing);
        int height = headerHeight();
        moveTo(height);
        if (header != null) {
            header.onStartAnimator(this, height, 0);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || loading || state != RefreshState.None || footer == null) {
            return;
        }
        loading = true;
        footer.setLoading(true);
        moveTo(-footer.getMeasuredHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    /**
     * Jumps to the new offset at the next layout with no animation, while the library animates the
     * header and content there.
     */
    private void moveTo(int y) {
        offset = y;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None && !loading && content != null) {
            float dy = e.getY() - downY;
            return dy > touchSlop && enableRefresh && header != null && !content.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && footer != null && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Half the finger's travel, with no damping however far it goes. The library also damps
        // the pull beyond the header's height.
        int pulled = (int) ((e.getY() - downY) / 2);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && state != RefreshState.PullDownToRefresh || loading) {
                    return true;
                }
                if (pulled > 0 && enableRefresh && header != null) {
                    setState(RefreshState.PullDownToRefresh);
                    int height = headerHeight();
                    header.onPulling(height == 0 ? 1f : pulled / (float) height, pulled, height, 0);
                    moveTo(pulled);
                } else if (pulled < 0 && enableLoadMore && footer != null) {
                    moveTo(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh && offset >= headerHeight() && offset > 0) {
                    setState(RefreshState.RefreshReleased);
                    header.onReleased(this, headerHeight(), 0);
                    startRefresh();
                } else if (state == RefreshState.None && footer != null && offset < 0 && -offset >= footer.getMeasuredHeight()) {
                    startLoadMore();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.None && !loading) {
                    setState(RefreshState.None);
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(width, height);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    child == content ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (state == RefreshState.Refreshing) {
            offset = headerHeight();
        } else if (loading) {
            offset = -footer.getMeasuredHeight();
        }
        if (content != null) {
            content.layout(0, offset, width, height + offset);
        }
        if (header != null) {
            View view = header.getView();
            view.layout(0, offset - view.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }
}
