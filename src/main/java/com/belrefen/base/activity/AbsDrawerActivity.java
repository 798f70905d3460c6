/*
 * Builds a drawer screen. onCreate sets the drawer layout and reads the page type from the "KEY"
 * short extra, which is 0 if absent. One transaction then adds the subclass's slider fragment to
 * the drawer slider container and its content fragment to the main container. A null slider
 * throws, while a null content fragment is simply skipped. A ContentFragment result is kept for
 * BaseFragmentActivity's back and stop handling, and it gets this activity as its listener when
 * the activity implements ActionListener.
 */
package com.belrefen.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;

import com.belrefen.common.R;
import com.belrefen.common.framework.ContentFragment;
import com.belrefen.util.ui.listener.ActionListener;

/**
 * 含有滑动Fragment的基础Activity
 */

public abstract class AbsDrawerActivity extends BaseFragmentActivity {

    protected DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        pageType = getIntent().getShortExtra("KEY", (short) 0);
        initFragments();
    }

    private void initFragments() {
        Fragment sf_drawer = createSliderFragment();
        // The short page type widens to int here, so a stored value of 3 arrives as 3.
        Fragment cf_content = createContentFragment(pageType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (null != sf_drawer)
            ft.add(R.id.drawerSlider, sf_drawer);
        else {
            // The throw happens before commit, so no fragment from this transaction is ever added.
            throw new IllegalArgumentException("The return value of function loadSlider must not be null.");
        }
        if (null != cf_content) {
            ft.add(R.id.drawerContainer, cf_content);
            if (cf_content instanceof ContentFragment) {
                contentFragment = (ContentFragment) cf_content;
                if (this instanceof ActionListener) {
                    contentFragment.setUIListener((ActionListener) this);
                }
            }
        }
        ft.commit();
    }

    protected abstract Fragment createSliderFragment();

    protected abstract Fragment createContentFragment(int pageType);
}
