/*
 * First screen for a logged-out user. The login button routes to login, and the other button opens
 * MainActivity. onResume checks login every time, so returning from a successful login moves on by
 * itself.
 */
package com.ixberix.tiku.kjzc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;

/**
 * First screen of a logged-out user: log in, or go on to the main screen. Once logged in it
 * goes on by itself.
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_login).setOnClickListener(this);
        findViewById(R.id.guide_enter).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (User.me().isLogin()) {
            enterMain();
        }
    }

    @Override
    public void onClick(View v) {
        // Every view other than the login button enters the main screen.
        if (v.getId() == R.id.guide_login) {
            RouterHelper.navigateToLogin();
        } else {
            enterMain();
        }
    }

    private void enterMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so pressing back in MainActivity does not return to it.
        finish();
    }
}
