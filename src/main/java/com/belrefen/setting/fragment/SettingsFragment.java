/*
 * Builds the settings screen. onInit sets the push switch from stored and home data, wires the
 * menu rows, shows the version, and starts a hotline lookup and a cache size measurement; onResume
 * refreshes the unread message badge. Background work reports through two callbacks: onTaskBack
 * for the hotline request, matched by its code, and onFinish for the file tasks, where 4096 means
 * measured and 8192 means cleared. Row clicks open other screens (messages and feedback only when
 * logged in), open confirm dialogs for the hotline and logout, or start an update check.
 */
package com.belrefen.setting.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ConfirmDialog;
import com.belrefen.common.ui.SlideSwitcher;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StorageUtil;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.setting.task.FileClearTask;
import com.belrefen.setting.task.LivePushSetRequest;
import com.belrefen.setting.task.PhoneNumberRequest;
import com.belrefen.util.task.RequestListener;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SettingsActivity;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * 设置
 * 
 * 
 */
public class SettingsFragment extends AbsTitledFragment implements
		FileClearTask.OnFinishListener, SlideSwitcher.OnSwitchChangeListener,
		RequestListener {

	private TextView cacheSizeText;
	private FileClearTask cacheSizeTask, clearCacheTask;
	private TextView msgCountText, hotlineText;
	private SlideSwitcher pushSwitch;
	private Button logoutButton;
	private CountdownInfo messageInfo;
	private TextView versionText;
	private SharedPreferences prefs;
	/**
	 * Preference key for the local push setting; a missing value reads as true.
	 */
	private static final String PREF_OPEN_PUSH = "open_push";
	private LivePushSetRequest pushSwitchTask;
	String phoneNumber;
	private static final short REQUEST_ACCOUNT = 1;
	private static final short REQUEST_HOTLINE = 2;

	private PhoneNumberRequest hotlineTask;

	/**
	 * Every row here uses this fragment as its click listener, so each one needs a case in
	 * onClick.
	 */
	private int[] menuIds = { R.id.st_sysem_message, R.id.st_clear_cache,
			R.id.st_feedback, R.id.st_hotline, R.id.st_update };

	@Override
	public void onInit() {
		addBackButton();
		setTitleText(getString(R.string.st_title));
		logoutButton = (Button) rootView.findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		if (!AccountManager.getInstance().isLoggedIn()) {
			logoutButton.setVisibility(View.GONE);
		}

		pushSwitch = (SlideSwitcher) rootView.findViewById(R.id.switch_btn);
		pushSwitch.setOnSwitchChangeListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean isOpen = prefs.getBoolean(PREF_OPEN_PUSH, true);
		// When home data exists, its push flag wins over the stored value and is written back;
		// stored true with home data false gives an unchecked switch and false in prefs.
		if (null != HomeDataManager.getInstance().getData(activity)) {
			boolean ispush = HomeDataManager.getInstance().getData(activity).isPushOpen();
			if (isOpen != ispush) {
				isOpen = ispush;
				prefs.edit().putBoolean(PREF_OPEN_PUSH, isOpen).commit();
			}
		}
		pushSwitch.setChecked(isOpen);
		for (int id : menuIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		hotlineText = (TextView) rootView.findViewById(R.id.hotline_text);
		msgCountText = (TextView) rootView.findViewById(R.id.msg_count_text);
		cacheSizeText = (TextView) rootView.findViewById(R.id.cache_size_text);
		versionText = (TextView) rootView.findViewById(R.id.tv_version_code);
		versionText.setText(CommonUtil.getVersionName(activity));

		hotlineTask = new PhoneNumberRequest(this, REQUEST_HOTLINE);
		hotlineTask.start();
		// This shows and keeps whatever the task holds before it finishes; onTaskBack sets both
		// again.
		phoneNumber = hotlineTask.getPhone();
		hotlineText.setText(phoneNumber);

		File[] files = new File[] { StorageUtil.getAppCacheDir(activity, ""),
				StorageUtil.getTempCacheDir(activity, ""), StorageUtil.getDownloadCacheDir(activity, "") };
		// 4096 is only an id that onFinish matches to show the measured size. It covers
		// the app, temp and download directories.
		cacheSizeTask = new FileClearTask(files,
				(short) 4096, this);
		cacheSizeTask.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		messageInfo = HomeDataManager.getInstance().getData(activity);
		// The badge shows only for a positive count, and is hidden when there is no home data or
		// the count is zero. Running this on each resume updates it after returning from another
		// screen.
		if (messageInfo != null && messageInfo.getMessageCount() > 0) {
			msgCountText.setVisibility(View.VISIBLE);
			msgCountText.setText(messageInfo.getMessageCount() + "");
		} else {
			msgCountText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gen_btn_topleft:
			finish();
			break;
		case R.id.st_sysem_message:
			// Messages and feedback need a login; otherwise the account screen opens with
			// REQUEST_ACCOUNT.
			if (AccountManager.getInstance().isLoggedIn()) {
				HomeActivity.launch(activity, HomeActivity.FRAGMENT_SYSTEM_INFO);
			} else {
				AccountActivity.launch(activity, REQUEST_ACCOUNT);
			}
			break;
		case R.id.st_clear_cache:
			File[] files = new File[] { StorageUtil.getAppCacheDir(activity, ""),
					StorageUtil.getTempCacheDir(activity, ""), StorageUtil.getDownloadCacheDir(activity, "") };
			// 8192 tells onFinish that this was the clear task; it covers the directories that
			// onInit measured (the image cache is inside the app one).
			clearCacheTask = new FileClearTask(files,
					(short) 8192, this);
			clearCacheTask.start();
			break;
		case R.id.st_feedback:
			if (AccountManager.getInstance().isLoggedIn()) {
				SettingsActivity.start(activity, (short) 2);
			} else {
				AccountActivity.launch(activity, REQUEST_ACCOUNT);
			}
			break;
		case R.id.st_hotline:
			showHotlineDialog();
			break;
		case R.id.st_update:
			checkUpdate(activity);
			break;
		case R.id.logout:
			showLogoutDialog();
			break;
		}
	}

	private final void checkUpdate(Activity activity) {
		// Auto popup is off, so SettingsUpdateListener handles the result, and the check runs on
		// any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(
				SettingsFragment.this, activity));
		// Starts the update check at once.
		UmengUpdateAgent.forceUpdate(activity);
	}

	/**
	 * 退出登录
	 */
	private void showLogoutDialog() {
		new ConfirmDialog().setMessage(getString(R.string.ac_logout_tips))
				.setListener(new LogoutDialogListener(SettingsFragment.this))
				.show(getFragmentManager());
	}

	/** 热线拨打 */
	private void showHotlineDialog() {
		// phoneNumber holds the built-in number until the hotline task finishes.
		new ConfirmDialog().setMessage(getString(R.string.ac_hotline_tips, new Object[] { phoneNumber }))
				.setListener(new HotlineDialogListener(SettingsFragment.this))
				.show(getFragmentManager());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_settings;
	}

	@Override
	public void onSwitchChanged(SlideSwitcher s, boolean isChecked) {
		// Checked sends "2" and unchecked sends "1", both with code 1. The preference is written
		// right away, not after the request returns.
		if (isChecked) {
			pushSwitchTask = new LivePushSetRequest(SettingsFragment.this,
					(short) 1, "2");
			pushSwitchTask.start();
			prefs.edit().putBoolean(PREF_OPEN_PUSH, true).commit();
		} else {
			pushSwitchTask = new LivePushSetRequest(SettingsFragment.this,
					(short) 1, "1");
			pushSwitchTask.start();
			prefs.edit().putBoolean(PREF_OPEN_PUSH, false).commit();
		}
	}

	@Override
	public void onTaskBack(short taskCode) {
		// Only REQUEST_HOTLINE is handled, so the push request's callback with code 1 changes
		// nothing here.
		switch (taskCode) {
		case REQUEST_HOTLINE:
			// The field is updated as well because showHotlineDialog builds its message from
			// phoneNumber.
			phoneNumber = hotlineTask.getPhone();
			hotlineText.setText(hotlineTask.getPhone());
			break;
		}

	}

	@Override
	public void onFinish(short taskId) {
		switch (taskId) {
		case 4096:
			cacheSizeText.setText(StorageUtil.formatSize(cacheSizeTask.measuredBytes));
			break;
		case 8192:
			// After clearing, the size label is set straight to "0K" rather than measured again.
			cacheSizeText.setText("0K");
			showToast(R.string.st_clear_cache_end);
			break;
		}
	}

	@Override
	public void onRelease() {
		// Cancels the size measurement started in onInit.
		cacheSizeTask.cancel();
	}
}
