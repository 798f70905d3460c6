/*
 * Base for fragment screens that hold an optional ContentFragment and a page type, both set by
 * subclasses. onCreate reports app start to the push agent only when the "open_push" preference is
 * true, which is the default. Back presses go through the content fragment's canBack. When the
 * activity is finishing, onStop closes the fragment and drops it. onDestroy is final, so
 * subclasses use onAfterDestroy instead.
 */
package com.belrefen.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belrefen.common.framework.ContentFragment;
import com.belrefen.util.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基本Activity
 */

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected ContentFragment contentFragment;
    protected short pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isOpened = (boolean) SpUtil.get(this, "open_push", true);
        if (isOpened) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    public void onBackPressed() {
        // With no content fragment, the back press always goes through.
        if (null == contentFragment || contentFragment.canBack())
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing separates a real exit from a stop caused by going to the background, so the
        // fragment is closed only on exit.
        if (isFinishing()) {
            if (null != contentFragment) {
                contentFragment.onClose();
                // Clearing the listener drops the fragment's reference back to this activity.
                contentFragment.setUIListener(null);
                contentFragment = null;
            }
        }

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onAfterDestroy();
    }

    protected void onAfterDestroy() {

    }

}
