/*
 * Single callback that takes a short event code and any parameters.
 */
package com.belrefen.util.ui.listener;

/**
 * A view, adapter or fragment reports a UI event to its host by code.
 */
public interface ActionListener {
    void update(short code, Object... params);
}
