/*
 * Settings screen with a back-enabled title bar and two buttons that open the privacy policy page
 * and the user agreement page through RouterHelper.openWebPage. The activity loads no data and
 * releases nothing, so its data hooks stay empty.
 */
package com.belrefen.setting.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseActivity;
import com.belrefen.setting.widget.TitleBar;
import com.ixberix.tiku.kjzc.R;

public class PrivacyActivity extends BaseActivity {
    /**
     * Does nothing when from is null, so a caller without an activity at hand cannot crash here.
     */
    public static void start(Activity from) {
        if (null != from) {
            from.startActivity(new Intent(from, PrivacyActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initialize() {
        // The title bar and both buttons must exist in activity_privacy, the layout returned by
        // getLayoutId.
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setTitle("隐私");
        bar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow only closes this screen.
                finish();
            }
        });

        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openWebPage("https://mp.edu-app.example/privacyPolicy");//隐私政策链接
            }
        });
        findViewById(R.id.btn_privacy_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openWebPage("https://mp.edu-app.example/usageProtocol");//用户协议链接
            }
        });
    }

    /**
     * No data is loaded; the screen only reacts to clicks.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void clearData() {

    }
}
