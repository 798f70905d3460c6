/*
 * FrameLayout that stacks an inner ViewPager with a row of dot indicators at its bottom centre and
 * flips pages on a timer. setAdapter rebuilds the dots, the page listener recolours them, and
 * setIsCirculationRoll starts or stops the timed run loop, which is also cleared when the view
 * detaches.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrefen.home.adapter.LivePagerAdapterBase;

/**
 * 轮播翻页：自动滚动的ViewPager，下方带圆点指示器
 */
public class CarouselViewPager extends FrameLayout implements Runnable {
    private static final long INTERVAL = 4000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private boolean circulation;

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        indicator.removeAllViews();
        // For LivePagerAdapterBase the dot count comes from getRealCount, so an adapter that
        // reports extra pages still shows one dot per real item; the adapter must be non-null.
        int count = adapter instanceof LivePagerAdapterBase ? ((LivePagerAdapterBase) adapter).getRealCount() : adapter.getCount();
        // 6 dp converted to pixels, used for the dot size and for half-size margins on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // With one page or none the loop adds no dots, leaving the indicator empty.
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        selectDot(0);
    }

    private void selectDot(int position) {
        int count = indicator.getChildCount();
        // The position is folded by the dot count, so 3 dots and page 4 highlight dot 1; with no
        // dots the loop body never runs, so no modulo by zero happens.
        for (int i = 0; i < count; i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == position % count ? 0xfffc6167 : 0xffdddddd);
        }
    }

    public void setIsCirculationRoll(boolean circulation) {
        this.circulation = circulation;
        // Pending posts are removed first, so toggling repeatedly leaves at most one timer.
        removeCallbacks(this);
        if (circulation) {
            postDelayed(this, INTERVAL);
        }
    }

    /**
     * 指示器相对底部位置的纵向偏移（负值上移）
     */
    public int getIndicatorTopMargin() {
        return (int) indicator.getTranslationY();
    }

    public void setIndicatorTopMargin(int margin) {
        indicator.setTranslationY(margin);
    }

    @Override
    public void run() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // Wraps to page 0 after the last page, always with smooth scrolling.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
        }
        if (circulation) {
            postDelayed(this, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
