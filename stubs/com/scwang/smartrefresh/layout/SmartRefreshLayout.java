// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.d.a_2;
import com.scwang.smartrefresh.layout.d.c_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Hosts its content child (the first child in the layout) with a header above it and a footer
 * below it. Pulling the content down past the header's height refreshes, pulling it up past the
 * footer loads more, and so does scrolling the content to its end while auto load-more is on.
 */
public class SmartRefreshLayout extends ViewGroup implements j {
    private View content;
    private g header;
    private ClassicsFooter footer;
    private c_2 refreshListener;
    private a_2 loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, autoLoadMore = true;
    private b_2 state = b_2.None;
    private boolean loading;
    /** How far the content is moved: down (> 0) to show the header, up (< 0) for the footer. */
    private int offset;
    private float downY;
    private final int touchSlop;
    /** requestDrawBackgroundForHeader: paints the area behind the header. */
    private final i kernel = color -> {
        if (header != null) {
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
        content = getChildAt(0);
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (autoLoadMore && y != oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    /** setRefreshHeader */
    public void a(g header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.a(kernel, headerHeight(), 0);
    }

    /** setRefreshFooter */
    public void a(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(enableLoadMore ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** setOnRefreshListener */
    public void a(c_2 listener) {
        refreshListener = listener;
    }

    /** setOnLoadMoreListener */
    public void a(a_2 listener) {
        loadMoreListener = listener;
    }

    /** setEnableLoadMore */
    public void a(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /** setEnableRefresh */
    public void f(boolean enabled) {
        enableRefresh = enabled;
    }

    /** setEnableAutoLoadMore: load more when the content is scrolled to its end. */
    public void g(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** autoRefresh: shows the header and, once the current message is handled, calls the refresh listener. */
    public boolean k() {
        if (!enableRefresh || state != b_2.None || loading) {
            return false;
        }
        setState(b_2.RefreshReleased);
        post(this::startRefresh);
        return true;
    }

    /** isRefreshing */
    public boolean i() {
        return state == b_2.Refreshing;
    }

    /** isLoading */
    public boolean j() {
        return loading;
    }

    /** finishRefresh: the header stays for the time its onFinish returns, then hides. */
    public void g() {
        if (state != b_2.Refreshing && state != b_2.RefreshReleased) {
            return;
        }
        int delay = header == null ? 0 : header.a(this, true);
        setState(b_2.None);
        postDelayed(() -> {
            if (state == b_2.None && !loading) {
                moveTo(0);
            }
        }, delay);
    }

    /** finishLoadMore */
    public void h() {
        if (!loading) {
            return;
        }
        loading = false;
        footer.setLoading(false);
        moveTo(0);
    }

    private void startRefresh() {
        if (state != b_2.RefreshReleased) {
            return;
        }
        setState(b_2.Refreshing);
        int height = headerHeight();
        moveTo(height);
        if (header != null) {
            header.a((j) this, height, 0);
        }
        if (refreshListener != null) {
            refreshListener.a(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || loading || state != b_2.None || footer == null) {
            return;
        }
        loading = true;
        footer.setLoading(true);
        moveTo(-footer.getMeasuredHeight());
        if (loadMoreListener != null) {
            loadMoreListener.b(this);
        }
    }

    private void setState(b_2 newState) {
        b_2 old = state;
        state = newState;
        if (header != null && old != newState) {
            header.a(this, old, newState);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private void moveTo(int y) {
        offset = y;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && state == b_2.None && !loading && content != null) {
            float dy = e.getY() - downY;
            return dy > touchSlop && enableRefresh && header != null && !content.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && footer != null && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pulled = (int) ((e.getY() - downY) / 2);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != b_2.None && state != b_2.PullDownToRefresh || loading) {
                    return true;
                }
                if (pulled > 0 && enableRefresh && header != null) {
                    setState(b_2.PullDownToRefresh);
                    int height = headerHeight();
                    header.a(height == 0 ? 1f : pulled / (float) height, pulled, height, 0);
                    moveTo(pulled);
                } else if (pulled < 0 && enableLoadMore && footer != null) {
                    moveTo(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == b_2.PullDownToRefresh && offset >= headerHeight() && offset > 0) {
                    setState(b_2.RefreshReleased);
                    header.b(this, headerHeight(), 0);
                    startRefresh();
                } else if (state == b_2.None && footer != null && offset < 0 && -offset >= footer.getMeasuredHeight()) {
                    startLoadMore();
                } else if (state == b_2.PullDownToRefresh || state == b_2.None && !loading) {
                    setState(b_2.None);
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
        if (state == b_2.Refreshing) {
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
