/*
 * A process-wide singleton of boolean flags keyed by index, used as one-shot signals between
 * screens. One screen clears a flag with setState(i, false) and another consumes it with
 * needRefresh(i).
 */
package com.belrefen.util;

import android.util.SparseBooleanArray;

/**
 * Flags one screen sets for another, by index (3: the learn list must reload).
 */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    /**
     * Guarded by the synchronized methods. getFlag reads a missing key as false.
     */
    private final SparseBooleanArray flags = new SparseBooleanArray();
    /**
     * Not guarded by the lock, unlike the flags.
     */
    public boolean justLoggedIn;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(int index, boolean value) {
        flags.put(index, value);
    }

    public synchronized boolean getFlag(int index) {
        return flags.get(index);
    }

    /** True once after the flag was set to false; the flag is then set again. */
    public synchronized boolean needRefresh(int index) {
        // Only keys set at least once count, so an unset key gives false. After setState(3,
        // false), needRefresh(3) returns true once, then false until the next setState(3, false).
        if (flags.indexOfKey(index) >= 0 && !flags.get(index)) {
            flags.put(index, true);
            return true;
        }
        return false;
    }
}
