/*
 * A NestedScrollView that, on every scroll change, sends the new vertical offset to one
 * ItemClickListener under the fixed event code 4369.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.belrefen.util.ui.listener.ItemClickListener;

/**
 * 滚动时把纵向位置交给监听者：handleEvent(4369, Integer scrollY)
 */
public class ListenerFixedNestedScrollView extends NestedScrollView {

    private ItemClickListener listener;

    public ListenerFixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUIListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Runs for programmatic scrolls as well as touch ones; t is the new scrollY, boxed to
            // an Integer.
            listener.handleEvent((short) 4369, t);
        }
    }
}
