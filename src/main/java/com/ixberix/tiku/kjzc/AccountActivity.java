/*
 * Opens account screens by type through AbsFragmentActivity, which passes the "KEY" extra to
 * createFragment. Every live instance is tracked in a static list, so finishAll can close them all
 * together.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.account.fragment.AccountBindFragment;
import com.belrefen.account.fragment.AccountInfoFragment;
import com.belrefen.account.fragment.NameEditFragment;
import com.belrefen.account.fragment.PasswordSetFragment;
import com.belrefen.account.fragment.PhoneChangeFragment;
import com.belrefen.common.framework.AbsFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screens by type key ("KEY"): 1 = login, 16 = the user's info, 17 name, 18 phone, 19 password.
 */
@Route(path = "/account/account_activity")
public class AccountActivity extends AbsFragmentActivity {
    /**
     * These numbers must match what callers pass to launch and the cases in createFragment.
     */
    public static final short KEY_LOGIN = 1, KEY_INFO = 16, KEY_NAME = 17, KEY_PHONE = 18, KEY_PASSWORD = 19;
    /**
     * Filled in onCreate and emptied in onDestroy, so it holds each screen until that screen is
     * destroyed.
     */
    private static final List<AccountActivity> OPENED = new ArrayList<>();

    public static void launch(Activity activity, short type) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("KEY", type);
        activity.startActivity(intent);
    }

    /** Closes every open account screen (after a login). */
    public static void finishAll() {
        // Loops over a copy, so OPENED can change while screens close without disturbing the loop.
        for (AccountActivity a : new ArrayList<>(OPENED)) {
            a.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so a screen is tracked even while its fragment is
        // being created.
        OPENED.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        OPENED.remove(this);
        super.onDestroy();
    }

    @Override
    protected Fragment createFragment(short type) {
        switch (type) {
            case KEY_LOGIN:
                return new AccountBindFragment();
            case KEY_INFO:
                return new AccountInfoFragment();
            case KEY_NAME:
                return new NameEditFragment();
            case KEY_PHONE:
                return new PhoneChangeFragment();
            case KEY_PASSWORD:
                return new PasswordSetFragment();
            default:
                // Unknown keys give null.
                return null;
        }
    }
}
