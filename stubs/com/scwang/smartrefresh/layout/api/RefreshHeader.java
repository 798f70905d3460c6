// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A refresh header: the layout calls these as the user pulls and the refresh runs. */
public interface RefreshHeader {
    /** Finished; returns how long (ms) the header stays before it is hidden. */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /** Pulled: percent of the header height, offset, header height, extra height. */
    default void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    /** Added to a layout. */
    default void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    /** The refresh starts. */
    default void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    default void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    /** Whether the header follows horizontal drags. */
    default boolean isSupportHorizontalDrag() {
        return false;
    }

    /** Released and going back. */
    default void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    /** Released past its height: the refresh will start. */
    default void onReleased(RefreshLayout layout, int height, int extendHeight) {
    }

    default SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Casts this, so a header that is not a View throws ClassCastException. The library's
     * interface leaves getView, like every member here, for the header to implement.
     */
    default View getView() {
        return (View) this;
    }

    default void setPrimaryColors(int... colors) {
    }
}
