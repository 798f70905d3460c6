/*
 * A TabLayout that listens to itself: setTabTitles rebuilds the tabs as TextViews, each selection
 * change swaps a tab between the big and normal sp sizes, and selections are passed on to an
 * optional TabChangeListener.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字标签栏：选中的标签用大字号；开始时选中 firstPosition
 */
public class MineTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    public interface TabChangeListener {
        void onTabSelected(int position);

        void onScrollUpdate(long dx, long dy);
    }

    private int bigTextSize = 17, normalTextSize = 15, firstPosition;
    private TabChangeListener listener;

    public MineTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(this);
    }

    public void setBigTextSize(int sp) {
        bigTextSize = sp;
    }

    public void setNormalTextSize(int sp) {
        normalTextSize = sp;
    }

    /**
     * Must be called before setTabTitles; a position outside the titles leaves no tab selected.
     */
    public void setFirstPostion(int position) {
        firstPosition = position;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void setTabTitles(String[] titles) {
        removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TextView view = new TextView(getContext());
            view.setText(titles[i]);
            // Adding the tab as selected fires onTabSelected, so the listener hears the first
            // position during setup.
            addTab(newTab().setCustomView(view), i == firstPosition);
            // Sizes every tab as it is built; changing the text sizes later only affects tabs
            // whose selection changes afterwards.
            setSize(getTabAt(i), i == firstPosition);
        }
    }

    /**
     * Assumes the tab's custom view is a TextView, as setTabTitles makes it.
     */
    private void setSize(Tab tab, boolean selected) {
        ((TextView) tab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? bigTextSize : normalTextSize);
    }

    @Override
    public void onTabSelected(Tab tab) {
        setSize(tab, true);
        if (listener != null) {
            listener.onTabSelected(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        setSize(tab, false);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
