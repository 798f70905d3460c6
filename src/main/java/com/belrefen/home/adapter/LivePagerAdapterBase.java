/*
 * setLoop refreshes the pager at once.
 */
package com.belrefen.home.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 可循环的PagerAdapter：循环时页数放大，子类按 position % getRealCount() 取数据
 */
public abstract class LivePagerAdapterBase extends PagerAdapter {
    private boolean loop;

    public abstract int getRealCount();

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // For example, 3 real pages with loop on give 300. One page, or loop off, gives the real
        // count, so a single page never wraps around.
        return loop && real > 1 ? real * 100 : real;
    }
}
