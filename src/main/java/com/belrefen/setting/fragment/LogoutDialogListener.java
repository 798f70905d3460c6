/*
 * Handles the logout confirm dialog: confirming logs out through AccountManager with the
 * fragment's activity and then closes the settings page, and cancelling does nothing.
 */
package com.belrefen.setting.fragment;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.ConfirmDialog;

/**
 * 确认退出登录：注销账号并关闭设置页
 */
public class LogoutDialogListener implements ConfirmDialog.Listener {

    private final SettingsFragment fragment;

    public LogoutDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        AccountManager.getInstance().logout(fragment.getActivity());
        fragment.finish();
    }

    @Override
    public void onNegative() {
    }
}
