/*
 * Shows the account info screen: three clickable rows for name, phone and password, each opening
 * AccountActivity with a key that picks the edit page. The text is refreshed from User.me() on
 * every resume, not just once in onInit, so values edited on that page show up when the user comes
 * back.
 */
package com.belrefen.account.fragment;

import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.User;
import com.belrefen.common.framework.BaseFragment2;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.R;

/**
 * 账号信息：用户名、手机号、密码，点击进入各自的修改页
 */
public class AccountInfoFragment extends BaseFragment2 {

    @Override
    protected int getBody() {
        return R.layout.ac_fragment_info;
    }

    @Override
    public void onInit() {
        setTitle(R.string.ac_info);
        addBackImage();
        root.findViewById(R.id.ac_info_name).setOnClickListener(this);
        root.findViewById(R.id.ac_info_phone).setOnClickListener(this);
        root.findViewById(R.id.ac_info_pass).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The password row gets no text here. Only name and phone are filled from the stored user,
        // and they show empty strings when unset.
        super.onResume();
        ((TextView) root.findViewById(R.id.ac_info_name)).setText(getString(R.string.ac_info_name, User.me().getNickname()));
        ((TextView) root.findViewById(R.id.ac_info_phone)).setText(getString(R.string.ac_info_phone, User.me().getPhone()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_info_name:
                AccountActivity.launch(mActivity, AccountActivity.KEY_NAME);
                break;
            case R.id.ac_info_phone:
                AccountActivity.launch(mActivity, AccountActivity.KEY_PHONE);
                break;
            case R.id.ac_info_pass:
                AccountActivity.launch(mActivity, AccountActivity.KEY_PASSWORD);
                break;
            // Any other view that sends its click to this fragment closes the screen.
            default:
                finish();
                break;
        }
    }
}
