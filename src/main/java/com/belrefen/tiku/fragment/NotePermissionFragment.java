/*
 * Shows a login button that sends action 100. Every resume checks the login state, so after
 * logging in the page opens page 200 and closes itself.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.Button;

import com.belrefen.account.data.AccountManager;
import com.belrefen.tiku.R;

/**
 * 笔记需要登录：说明与去登录按钮；登录后回来即打开笔记
 */
public class NotePermissionFragment extends TikuPage implements View.OnClickListener {

    @Override
    protected String getTitle() {
        return getString(R.string.tk_note_need_login);
    }

    @Override
    public void onInit() {
        Button login = new Button(activity);
        login.setText(R.string.tk_login);
        login.setOnClickListener(this);
        body.addView(login);
        super.onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is also true on the first resume when the user is already logged in, which goes
        // straight to page 200.
        if (AccountManager.getInstance().isLogin()) {
            open(200);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        sendAction((short) 100);
    }
}
