/*
 * Hosts one of several option fragments, chosen by a short key. The static helpers build an intent
 * for this activity with the key stored under the "KEY" extra. createFragment turns the key into a
 * fragment and hands the optional inviteUrl extra to the invite and institution detail fragments.
 * It returns null for any key it does not handle.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.option.fragment.InstitutionDetailFragment;
import com.belrefen.option.fragment.InstitutionFragment;
import com.belrefen.option.fragment.InviteFragment;
import com.belrefen.option.fragment.ScanQrCodeFragment;

/**
 * 选项页面
 */
@Route(path = "/option/index")
public class OptionActivity extends AbsFragmentActivity {


    /**
     * 启动目标类
     */
    public final static void start(Activity activity, short key) {
        activity.startActivity(createIntent(activity, key));
    }

    /**
     * 启动目标类
     */
    public final static void startWithIntent(Activity activity, short key, Intent intent) {
        // Reuses and modifies the caller's intent, so its other extras, such as inviteUrl, still
        // reach createFragment.
        intent.putExtra("KEY", key);
        intent.setClass(activity, OptionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 创建一个附带跳转目标标记的意图
     *
     * @param key      目标类标记
     */
    public final static Intent createIntent(Activity activity, short key) {
        Intent intent = new Intent();
        intent.putExtra("KEY", key);
        intent.setClass(activity, OptionActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment(short key) {
        switch (key) {
            case 578:
                return new InstitutionFragment();
            case 580: {
                InviteFragment inviteFragment = new InviteFragment();
                // The invite fragment gets the url through a setter, while case 579 below hands it
                // over in an arguments Bundle. In both cases it is null when the extra was not
                // sent.
                inviteFragment.setInviteUrl(getIntent().getStringExtra("inviteUrl"));
                return inviteFragment;
            }
            case 35:
                return new ScanQrCodeFragment();
            case 579:
                Intent intent = getIntent();
                InstitutionDetailFragment detailFragment = new InstitutionDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("inviteUrl", intent.getStringExtra("inviteUrl"));
                detailFragment.setArguments(bundle);
                return detailFragment;
        }
        // Any key other than 35, 578, 579 or 580 yields null, so callers must pass one of these.
        return null;
    }
}
