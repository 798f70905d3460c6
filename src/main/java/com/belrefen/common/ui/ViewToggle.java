/*
 * Static helpers that show a view or hide it with GONE, which also frees the space it took in the
 * layout.
 */
package com.belrefen.common.ui;

import android.view.View;

/**
 * Shows or hides a view.
 */
public final class ViewToggle {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
