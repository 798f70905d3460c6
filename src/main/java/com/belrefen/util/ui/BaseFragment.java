/*
 * Base for tab pages that tracks whether its tab is selected. Subclasses override the hooks to
 * react to selection and taps.
 */
package com.belrefen.util.ui;

/**
 * A tab page of MainActivity: told when its tab is selected, hidden or tapped again.
 */
public abstract class BaseFragment extends com.belrefen.common.framework.BaseFragment {

    protected boolean tabSelected;

    public void setTabSelected(boolean selected) {
        tabSelected = selected;
    }

    public void onTabHidden() {
        tabSelected = false;
    }

    /**
     * Empty by default, so only pages that act on a second tap need to override it.
     */
    public void onTabReselected() {
    }
}
