/*
 * Base for the app's screens. It adds a clearData hook on destroy, MobclickAgent reporting on
 * resume and pause, and a lazily made progress dialog. It also offers click debouncing and lets
 * subclasses veto the back button through canGoBack.
 */
package com.belrefen.base;

import android.os.Bundle;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base screen: sets getLayoutId() as the content, then calls initialize() and initData().
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initialize();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initialize so subclasses can find their views there.
        setContentView(getLayoutId());
        initialize();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** Called when the screen is destroyed. */
    protected void clearData() {
    }

    @Override
    protected void onDestroy() {
        // Runs first, so subclass cleanup happens before the framework's own destroy work.
        clearData();
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    private android.app.ProgressDialog progressDialog;
    private long lastClickTime;

    /**
     * One dialog is created on first use and reused; the isShowing check keeps repeated calls from
     * showing it twice.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new android.app.ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** False for a click within 100 ms of the previous one. */
    protected boolean isNotRepeatedClick() {
        long now = System.currentTimeMillis();
        // lastClickTime is updated even for a rejected click, so taps every 50 ms stay rejected;
        // with lastClickTime 1000, a tap at 1050 returns false and the next at 1150 returns true.
        boolean ok = now - lastClickTime >= 100;
        lastClickTime = now;
        return ok;
    }

    /** 状态栏高度（px） */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier lookup returns 0 when the system has no such dimension, and then 0 px is
        // reported.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Back leaves the screen only when this returns true. */
    protected boolean canGoBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canGoBack()) {
            super.onBackPressed();
        }
    }
}
