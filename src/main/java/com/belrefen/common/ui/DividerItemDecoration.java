/*
 * A LineItemDecoration with the size fixed at 1 and the colour at opaque 0xffeeeeee.
 */
package com.belrefen.common.ui;

import android.content.Context;

/**
 * A 1 px light grey divider between rows; orientation 1 = vertical list.
 */
public class DividerItemDecoration extends LineItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation, 1, 0xffeeeeee);
    }
}
