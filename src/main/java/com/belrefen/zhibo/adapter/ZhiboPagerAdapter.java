/*
 * Adds nothing of its own: the fragment manager and the course page's fragment list go straight to
 * FaqFragmentAdapter.
 */
package com.belrefen.zhibo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrefen.base.adapter.FaqFragmentAdapter;

import java.util.List;

/**
 * 课程页的标签页（简介、回放列表）
 */
public class ZhiboPagerAdapter extends FaqFragmentAdapter {

    public ZhiboPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
