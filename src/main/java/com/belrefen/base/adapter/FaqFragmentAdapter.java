/*
 * Pages a fixed list of fragments in a ViewPager; list order is page order and the page count is
 * the list size.
 */
package com.belrefen.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 答疑区的页面（全部 / 我的）
 */
public class FaqFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FaqFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Kept by reference; getItem returns these same instances rather than creating new
        // fragments.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
