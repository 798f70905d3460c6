/*
 * Callback that receives the tapped view and its tab id.
 */
package com.belrefen.util.ui.listener;

import android.view.View;

/**
 * CategoryBarLayout reports a tab tap: id 1..n for tabs, 0 for a view that is not a tab.
 */
public interface OnTabClickListener {
    void onTabClick(View view, int id);
}
