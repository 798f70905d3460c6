/*
 * ViewPager that advances one page every INTERVAL milliseconds while scrolling is on, by posting
 * itself as a Runnable. startScroll and stopScroll flip the flag and clear pending posts, so
 * repeated starts never stack timers.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.belrefen.home.adapter.AdPagerAdapter;

/**
 * 自动轮播的广告栏
 */
public class ADBarView extends ViewPager implements Runnable {

    private static final long INTERVAL = 3000;
    private boolean scrolling;
    private boolean circulation = true;

    public ADBarView(Context context) {
        super(context);
    }

    public ADBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCirculationRoll(boolean circulation) {
        this.circulation = circulation;
    }

    public AdPagerAdapter getAdAdapter() {
        return getAdapter() instanceof AdPagerAdapter ? (AdPagerAdapter) getAdapter() : null;
    }

    public void setAdAdapter(AdPagerAdapter adapter) {
        setAdapter(adapter);
    }

    public boolean isStopped() {
        return !scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void startScroll() {
        scrolling = true;
        removeCallbacks(this);
        postDelayed(this, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            // At the last page it wraps only when circulation is on: with 3 pages and current 2,
            // next is 3 and becomes 0 with no animation; without circulation it stays put.
            if (next < count || circulation) {
                setCurrentItem(next % count, next < count);
            }
        }
        // Rescheduling checks the flag on each tick, so stopScroll ends the loop.
        if (scrolling) {
            postDelayed(this, INTERVAL);
        }
    }
}
