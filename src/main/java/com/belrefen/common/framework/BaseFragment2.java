/*
 * Keeps the account screens' member names working on top of AbsTitledFragment: getBody supplies
 * the layout, onClose is the release hook, and the remaining methods forward one-to-one to the
 * title, toast and loading helpers.
 */
package com.belrefen.common.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 带标题栏的页面（AbsTitledFragment 的框架），成员用账号页面的名字：getBody、root、mActivity、toast 等
 */
public abstract class BaseFragment2 extends AbsTitledFragment {
    protected View root;
    protected Activity mActivity;

    protected abstract int getBody();

    @Override
    public abstract void onInit();

    public void onClose() {
    }

    @Override
    protected int getLayoutId() {
        return getBody();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before calling super so root and mActivity are already filled in for any onInit run
        // from the superclass's onViewCreated.
        root = view;
        mActivity = activity;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRelease() {
        onClose();
    }

    protected void addBackImage() {
        addBackButton();
    }

    protected void setTitle(String title) {
        setTitleText(title);
    }

    protected void setTitle(int resId) {
        setTitleById(resId);
    }

    protected void toast(int resId) {
        showToast(resId);
    }

    protected void toast(String msg) {
        showToast(msg);
    }

    protected void showProgressDialog() {
        showLoading();
    }

    protected void hideProgressDialog() {
        hideLoading();
    }
}
