/*
 * SlidingPaneLayout whose drag handling can be switched off while closed, passing touches on to
 * its children.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 侧滑面板：关闭滑动打开时不拦截手势，交给内部的列表/翻页处理
 */
public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {
    private boolean canOpen = true;

    public PagerEnabledSlidingPaneLayout(Context context) {
        super(context);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass entirely when opening is disabled and the pane is
        // closed; once open, it still handles touches so the pane can be closed.
        return (canOpen || isOpen()) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (canOpen || isOpen()) && super.onTouchEvent(ev);
    }
}
