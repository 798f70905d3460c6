/*
 * Opens settings screens. start launches this activity with the key under "KEY", and
 * createFragment maps 1 to the settings fragment and 2 to the feedback fragment, returning null
 * for any other key.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.setting.fragment.FeedBackFragment;
import com.belrefen.setting.fragment.SettingsFragment;

/**
 * 配置项
 */
public class SettingsActivity extends AbsFragmentActivity {

	/**
	 * 启动目标类
	 */
	public static void start(Activity activity, short key) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra("KEY", key);
		activity.startActivity(intent);
	}

	@Override
	protected Fragment createFragment(short key) {
		switch (key) {
		case 1:
			return new SettingsFragment();
		case 2:
			return new FeedBackFragment();
		}
		return null;
	}
}
