/*
 * Callback for an order action: the tapped view and an action type.
 */
package com.belrefen.util.ui.listener;

import android.view.View;

public interface OnOrderActionListener {
    void onOrderAction(View action, int type);
}
