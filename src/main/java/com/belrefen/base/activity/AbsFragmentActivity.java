/*
 * Fills the window's content area with one fragment chosen by the subclass from the page type in
 * the "KEY" short extra, which is 0 if absent. A null fragment finishes the activity instead. A
 * ContentFragment result is kept in contentFragment, and it gets this activity as its listener
 * when the activity implements ActionListener.
 */
package com.belrefen.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrefen.common.framework.ContentFragment;
import com.belrefen.util.ui.listener.ActionListener;

/**
 * 基础fragment界面
 */

public abstract class AbsFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getIntent().getShortExtra("KEY", (short) 0);
        showFragment();
    }

    private final void showFragment() {
        Fragment cf_content = createFragment(pageType);
        if (null != cf_content) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(android.R.id.content, cf_content);
            ft.commit();

            // commit() is asynchronous, so the field and listener are set before the fragment is
            // actually attached.
            if (cf_content instanceof ContentFragment) {
                contentFragment = (ContentFragment) cf_content;
                if (this instanceof ActionListener) {
                    contentFragment.setUIListener((ActionListener) this);
                }
            }
        } else {
            finish();
        }
    }

    protected abstract Fragment createFragment(short type);


}
