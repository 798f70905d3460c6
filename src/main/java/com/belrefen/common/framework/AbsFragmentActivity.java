/*
 * Fills the whole window with one fragment chosen by the "KEY" short extra, which defaults to 0.
 * That fragment is kept as contentFragment when it is a BaseFragment.
 */
package com.belrefen.common.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts the fragment that createFragment makes for the short extra "KEY" in android.R.id.content;
 * finishes when there is none.
 */
public abstract class AbsFragmentActivity extends BaseFragmentActivity {

    protected short currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentType = getIntent().getShortExtra("KEY", (short) 0);
        Fragment fragment = createFragment(currentType);
        // With no fragment for this type, the screen closes at once, before any transaction.
        if (fragment == null) {
            finish();
            return;
        }
        if (fragment instanceof BaseFragment) {
            contentFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    protected abstract Fragment createFragment(short type);
}
