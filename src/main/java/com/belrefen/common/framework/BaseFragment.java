/*
 * Gives every screen fragment one lifecycle shape: the view comes from getLayoutId(), onInit()
 * runs once it exists, onShow() on every resume, and onRelease() on destroy after any loading
 * dialog is closed. The host activity is captured at attach and reused by the toast, loading,
 * finish and sendAction helpers, and each of these does nothing when it is null.
 */
package com.belrefen.common.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrefen.util.ui.listener.DialogListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: inflates getLayoutId(), calls onInit() once the view exists and
 * onRelease() when destroyed; events go to the host activity through sendAction.
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Captured in onAttach and not cleared afterwards; the helpers check it for null because they
     * can be called before attach.
     */
    protected Activity activity;
    protected View rootView;
    private ProgressDialog loadingDialog;

    /**
     * 0 means no layout: onCreateView then returns null, and since Android only calls
     * onViewCreated for a non-null view, onInit never runs.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before onInit so subclasses can look up their child views there.
        rootView = view;
        onInit();
    }

    /** Called once the view exists. */
    public void onInit() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    /** Called each time the screen is shown (resumed). */
    public void onShow() {
    }

    /** Called when the fragment is destroyed: cancel tasks, free resources. */
    public void onRelease() {
    }

    @Override
    public void onDestroy() {
        // Closing the dialog first keeps it from outliving the fragment's window, and it happens
        // before the subclass cleanup in onRelease.
        hideLoading();
        onRelease();
        super.onDestroy();
    }

    /** The host asks before leaving; false keeps the screen. */
    public boolean onBackPressed() {
        // BaseFragmentActivity only goes back when this returns true; returning false swallows the
        // back press.
        return true;
    }

    public void showToast(String message) {
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One dialog is made on first use and reused, so repeated calls show the same instance
        // again rather than stacking dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The status bar's height in px (0 when there is none). */
    public int getStatusBarHeight() {
        // Looks up the platform's own dimension resource by name; id 0 means the system has none.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Closes the host screen. */
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    /** Hands an event to the host activity when it is a DialogListener. */
    public void sendAction(short code, Object... args) {
        // Hosts that are not a DialogListener drop the event silently.
        if (activity instanceof DialogListener) {
            ((DialogListener) activity).onEvent(code, args);
        }
    }
}
