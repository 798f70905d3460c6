// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

/** A refresh header: the layout calls these as the user pulls and the refresh runs. */
public interface g {
    /** Finished; returns how long (ms) the header stays before it is hidden. */
    default int a(j layout, boolean success) {
        return 0;
    }

    default void a(float percentX, int offsetX, int offsetMax) {
    }

    /** Pulled: percent of the header height, offset, header height, extra height. */
    default void a(float percent, int offset, int height, int extendHeight) {
    }

    /** Added to a layout. */
    default void a(i kernel, int height, int extendHeight) {
    }

    /** The refresh starts. */
    default void a(j layout, int height, int extendHeight) {
    }

    default void a(j layout, b_2 oldState, b_2 newState) {
    }

    /** Whether the header follows horizontal drags. */
    default boolean a() {
        return false;
    }

    /** Released and going back. */
    default void b(float percent, int offset, int height, int extendHeight) {
    }

    /** Released past its height: the refresh will start. */
    default void b(j layout, int height, int extendHeight) {
    }

    default c_2 getSpinnerStyle() {
        return c_2.Translate;
    }

    default View getView() {
        return (View) this;
    }

    default void setPrimaryColors(int... colors) {
    }
}
