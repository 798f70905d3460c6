/*
 * A RecyclerView with nested scrolling switched off from construction, so it does not take part in
 * nested scrolling with an enclosing scroll view.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在滚动视图里的列表（高度由页面按滚动视图设定）
 */
public class FixedRecycleView extends RecyclerView {

    public FixedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
