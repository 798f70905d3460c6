/*
 * Spreads a fixed column gap evenly over grid items by giving each one left and right offsets from
 * its column, plus a bottom row gap. spanCount must match the grid and be non-zero.
 */
package com.belrefen.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列间距 space，行间距 rowSpace
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space, rowSpace;
    private int spanCount;
    private boolean includeEdge;

    public SpaceItemDecoration(int space, int rowSpace, int spanCount) {
        this.space = space;
        this.rowSpace = rowSpace;
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view), column = position % spanCount;
        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
        } else {
            // Example with space 30 and 3 columns: left/right offsets are 0/20, 10/10 and 20/0, so
            // inner gaps are 30 and outer edges 0. With includeEdge they are 30/10, 20/20 and
            // 10/30, so the outer edges are 30 too.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
        }
        outRect.bottom = rowSpace;
    }
}
