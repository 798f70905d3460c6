/*
 * A tab page that is its own click listener, with a no-op default that subclasses override.
 */
package com.belrefen.util.ui;

import android.view.View;

/**
 * A tab page that handles its own views' clicks.
 */
public abstract class BaseUiFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
