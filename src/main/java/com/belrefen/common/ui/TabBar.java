/*
 * A horizontal row of text tabs built from an array of titles; a click colors that tab as selected
 * and the rest as normal, then reports its index. setTabWidth must come before setTabTitles,
 * because the width is read only when the tabs are created.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一排标签：点一个标签就选中它并报告它的序号
 */
public class TabBar extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void onTabSelected(TabBar tab, int index);
    }

    private static final int COLOR_SELECTED = 0xFFF6B456;
    private static final int COLOR_NORMAL = 0xFF666666;

    /**
     * Width in pixels for each tab. It is 0 until setTabWidth is called, and tabs made at 0 have
     * no width.
     */
    private int tabWidth;
    private OnTabSelectedListener listener;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 每个标签的宽度，dp */
    public void setTabWidth(int dp) {
        // The cast truncates: 33 dp at density 1.5 is 49.5, stored as 49 px.
        tabWidth = (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setTabTitles(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        // Highlights the first tab without calling the listener; with an empty titles array
        // nothing is colored.
        select(0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab's position among the children, which matches its place in the titles array.
        int index = indexOfChild(v);
        select(index);
        if (listener != null) {
            listener.onTabSelected(this, index);
        }
    }
}
