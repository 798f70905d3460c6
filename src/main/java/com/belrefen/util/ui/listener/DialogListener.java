/*
 * Single callback that takes a short event type and any arguments.
 */
package com.belrefen.util.ui.listener;

/**
 * A hosted fragment reports an event to its activity (BaseFragment.sendAction).
 */
public interface DialogListener {
    void onEvent(short what, Object... args);
}
