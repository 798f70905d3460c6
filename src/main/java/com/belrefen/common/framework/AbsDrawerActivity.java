/*
 * Builds a drawer screen in code: a DrawerLayout holding a full-size content frame and a
 * start-side slider frame. One transaction then puts the slider fragment and the content fragment
 * for the intent's "KEY" extra into them. A content fragment that is a BaseFragment is also stored
 * in contentFragment.
 */
package com.belrefen.common.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixberix.tiku.kjzc.R;

/**
 * A drawer screen: the slider fragment in the drawer, the content fragment for the short extra
 * "KEY" in the main area.
 */
public abstract class AbsDrawerActivity extends BaseFragmentActivity {

    /** The drawer; mode 0 lets it open, mode 1 (a sub-screen) keeps it closed. */
    public static class DrawerController extends DrawerLayout {
        public DrawerController(Context context) {
            super(context);
        }

        /**
         * Any mode other than 0 locks the drawer closed.
         */
        public void setMode(int mode) {
            setDrawerLockMode(mode == 0 ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected DrawerController drawerController;
    protected int currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerController = new DrawerController(this);
        FrameLayout container = new FrameLayout(this);
        // These ids let the fragment transaction below target the frames.
        container.setId(R.id.drawerContainer);
        // The content frame is added first because DrawerLayout treats a child without gravity as
        // the main content, and the child with Gravity.START as the drawer.
        drawerController.addView(container, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout slider = new FrameLayout(this);
        slider.setId(R.id.drawerSlider);
        drawerController.addView(slider, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(drawerController);
        // A missing extra gives type 0; the short is widened into the int field.
        currentType = getIntent().getShortExtra("KEY", (short) 0);
        Fragment sliderFragment = createSliderFragment();
        Fragment contentFragment = createContentFragment(currentType);
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Either factory may return null, and then that frame stays empty.
        if (sliderFragment != null) {
            ft.add(R.id.drawerSlider, sliderFragment);
        }
        if (contentFragment != null) {
            ft.add(R.id.drawerContainer, contentFragment);
            if (contentFragment instanceof BaseFragment) {
                this.contentFragment = (BaseFragment) contentFragment;
            }
        }
        ft.commit();
    }

    protected abstract Fragment createSliderFragment();

    protected abstract Fragment createContentFragment(int type);
}
