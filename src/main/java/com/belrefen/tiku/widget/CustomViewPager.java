/*
 * A ViewPager that tells a listener (state 2) when the user drags past the last page and the
 * scroll settles. A flag set when a drag starts on the last page, and cleared when scrolling moves
 * back, carries the state from the drag callback to the idle callback.
 */
package com.belrefen.tiku.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 题目翻页：在最后一页继续向后拖时回调状态 2
 */
public class CustomViewPager extends ViewPager {

    public interface OnPageStateListener {
        void onPageStateChanged(CustomViewPager pager, int state);
    }

    private OnPageStateListener stateListener;
    /**
     * Set only when a drag starts on the last page. It survives the settling phase, so the idle
     * callback can still see it.
     */
    private boolean draggingAtEnd;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // A page before the last is showing, so the drag went backwards and must not
                // report. With 5 pages, lastIndex is 4, and dragging from page 4 toward page 3
                // arrives here with position 3.
                if (position < lastIndex()) {
                    draggingAtEnd = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    // With 5 pages, a forward drag on page 4 cannot move, so the flag stays set
                    // and the idle state reports 2.
                    draggingAtEnd = getCurrentItem() == lastIndex();
                } else if (state == SCROLL_STATE_IDLE && draggingAtEnd) {
                    draggingAtEnd = false;
                    if (stateListener != null) {
                        stateListener.onPageStateChanged(CustomViewPager.this, 2);
                    }
                }
            }
        });
    }

    private int lastIndex() {
        // Returns -1 when there is no adapter or it is empty, which never equals a current item,
        // so nothing is reported.
        return getAdapter() == null ? -1 : getAdapter().getCount() - 1;
    }

    public void setOnPageStateListener(OnPageStateListener listener) {
        stateListener = listener;
    }
}
