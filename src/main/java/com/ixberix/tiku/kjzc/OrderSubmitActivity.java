/*
 * Fragment host for the order flow. launch passes the screen type under the "KEY" extra, and
 * createFragment builds the confirm fragment for type 1, the my-orders fragment for type 3, and
 * null for any other type. onEvent reacts to fragment events.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.order.fragment.ConfirmFragment;
import com.belrefen.order.fragment.MyOrderFragment;
import com.belrefen.util.ui.listener.DialogListener;

public class OrderSubmitActivity extends AbsFragmentActivity implements DialogListener {

    /**
     * 提交订单
     */
    public static final short TYPE_CONFIRM_ORDER = 1;

    /**
     * 我的订单
     */
    public static final short TYPE_MY_ORDER = 3;

    @Override
    protected Fragment createFragment(short type) {

        Fragment fg = null;
        switch (type) {
            case TYPE_CONFIRM_ORDER:
                // The window resizes when the soft keyboard opens, on the confirm screen only.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                fg = new ConfirmFragment();
                break;
            case TYPE_MY_ORDER:
                fg = new MyOrderFragment();
                break;
        }

        return fg;
    }

    @Override
    public void onEvent(short what, Object... args) {
        // Event 100 opens the login screen; every other event code is ignored.
        if (what == 100) { // 登录失效
            AccountActivity.launch(this, AccountActivity.KEY_LOGIN);
        }
    }

    /**
     * @param type 类型
     */
    public static final void launch(Activity activity, short type) {

        Intent intent = new Intent();
        intent.putExtra("KEY", type);
        intent.setClass(activity, OrderSubmitActivity.class);
        activity.startActivity(intent);
    }

}
