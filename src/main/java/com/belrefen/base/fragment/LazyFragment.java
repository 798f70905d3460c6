/*
 * Turns separate signals into onFirstVisible/onVisible and onFirstInvisible/onInvisible callbacks,
 * based on whether the fragment is really visible. Hidden changes, user-visible hints, resume and
 * pause all feed dispatchVisibility. That method ignores calls before a view exists and fires only
 * when the userVisible flag actually changes. Showing also requires that this fragment and every
 * ancestor fragment be unhidden with a true user-visible hint. Nested LazyFragments register a
 * listener with their LazyFragment parent in onInit and remove it in onDestroyView, so a parent's
 * change is pushed down to its children.
 */
package com.belrefen.base.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有获取fragment可见生命周期的Fragment
 */
public abstract class LazyFragment extends LazyBaseFragment {

    /**
     * 首次可见
     */
    private boolean firstVisible = true;
    /**
     * 首次不见
     */
    private boolean firstHidden = true;
    /**
     * fragment是否可见
     */
    private boolean userVisible = false;

    /**
     * Listeners of child LazyFragments, kept without duplicates.
     */
    private List<VisibilityListener> childListeners = new ArrayList<>();
    /**
     * This fragment's own listener, handed to its parent. It reruns dispatch with the parent's new
     * state.
     */
    private VisibilityListener parentListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean parentVisible) {
            dispatchVisibility(parentVisible);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility(isVisibleToUser);
    }

    /**
     * By default the first showing just runs onVisible, so subclasses that override only onVisible
     * still get it.
     */
    protected void onFirstVisible() {
        onVisible();
    }

    protected void onVisible() {
    }

    protected void onFirstInvisible() {
        onInvisible();
    }

    protected void onInvisible() {
    }

    public void dispatchVisibility(boolean show) {
        if (null != getView()) {
            if (show) {
                // When resume sends true and the hint then sends true again, the second call is
                // ignored because userVisible is already true.
                if (!userVisible && isVisibleInHierarchy()) {
                    if (firstVisible) {
                        firstVisible = false;
                        onFirstVisible();
                    } else {
                        onVisible();
                    }
                    // userVisible is set only inside this branch, so a show blocked by a hidden
                    // ancestor leaves it false and a later show can still fire.
                    userVisible = show;
                    notifyChildren(show);
                }
            } else {
                if (userVisible) {
                    if (firstHidden) {
                        firstHidden = false;
                        onFirstInvisible();
                    } else {
                        onInvisible();
                    }
                    notifyChildren(show);
                }
                userVisible = show;
            }
        }
    }

    private boolean isVisibleInHierarchy() {
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            // For example, a child whose parent is hidden gets false here even when its own hint
            // is true.
            if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return !isHidden() && getUserVisibleHint();
    }

    final void addChildListener(VisibilityListener childListener) {
        if (!childListeners.contains(childListener)) {
            childListeners.add(childListener);
        }
    }

    final void removeChildListener(VisibilityListener childListener) {
        childListeners.remove(childListener);
    }

    private void notifyChildren(boolean visibility) {
        for (VisibilityListener listener : childListeners) {
            listener.onVisibilityChanged(visibility);
        }
    }

    private void registerToParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyFragment) {
            ((LazyFragment) parentFragment).addChildListener(parentListener);
        }
    }

    private void unregisterFromParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyFragment) {
            ((LazyFragment) parentFragment).removeChildListener(parentListener);
        }
    }

    @Override
    public void onInit() {
        // Registration with a LazyFragment parent happens in BaseFragment's onInit hook.
        registerToParent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterFromParent();
    }

    private interface VisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as hiding, and resuming counts as showing, subject to the hierarchy
        // check.
        dispatchVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(true);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
