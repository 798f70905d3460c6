/*
 * Base activity for fragment hosts: it starts push on create when the saved setting allows,
 * reports resume and pause to Umeng analytics, lets contentFragment veto the back press, and gives
 * subclasses releaseResources() before the activity is destroyed.
 */
package com.belrefen.common.framework;

import android.os.Bundle;

import com.belrefen.common.util.PrefsUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base of the fragment-hosting screens: Umeng page stats, back asked of the shown fragment,
 * releaseResources() when destroyed.
 */
public abstract class BaseFragmentActivity extends RxAppCompatActivity {

    protected BaseFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // push starts only while the settings' "open_push" is on (on when never set)
        if (PrefsUtil.getBoolean(this, "open_push", true)) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    public void onBackPressed() {
        // No fragment set means a normal back; otherwise a false return from the fragment keeps
        // the screen open.
        if (contentFragment == null || contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause must stay paired so Umeng sees a matching start and end for each
        // visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    protected void releaseResources() {
    }
}
