package com.belrefen.setting.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrefen.account.model.AccountManager;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ConfirmDialog;
import com.belrefen.common.ui.SlideSwitcher;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.StorageUtil;
import com.belrefen.common.util.TaskUtil;
import com.belrefen.home.manager.HomeDataManager;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.setting.task.CacheSizeTask;
import com.belrefen.setting.task.HotlineTask;
import com.belrefen.setting.task.PushSwitchTask;
import com.belrefen.util.task.LoadStateListener;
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
		TaskUtil.TaskListener, SlideSwitcher.OnSwitchChangeListener,
		LoadStateListener {

	private TextView cacheSizeText;
	private CacheSizeTask cacheSizeTask, clearCacheTask;
	private TextView msgCountText, hotlineText;
	private SlideSwitcher pushSwitch;
	private Button logoutButton;
	private CountdownInfo messageInfo;
	private TextView versionText;
	private SharedPreferences prefs;
	/**
	 * Local push setting; it defaults to on when it has never been saved.
	 */
	private static final String PREF_OPEN_PUSH = "open_push";
	private PushSwitchTask pushSwitchTask;
	String phoneNumber;
	private static final short REQUEST_ACCOUNT = 1;
	private static final short REQUEST_HOTLINE = 2;

	private HotlineTask hotlineTask;

	/**
	 * Only rows listed here get this fragment as their click listener.
	 */
	private int[] menuIds = { R.id.st_sysem_message, R.id.st_clear_cache,
			R.id.st_feedback, R.id.st_hotline, R.id.st_update };

	@Override
	public void initViews() {
		addBackButton();
		setTitleText(b(R.string.st_title));
		logoutButton = (Button) rootView.findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		// The logout button is hidden only here, so a login state change after this point does not
		// affect it.
		if (!AccountManager.getInstance().isLoggedIn()) {
			logoutButton.setVisibility(View.GONE);
		}

		pushSwitch = (SlideSwitcher) rootView.findViewById(R.id.switch_btn);
		pushSwitch.setOnSwitchChangeListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean isOpen = prefs.getBoolean(PREF_OPEN_PUSH, true);
		// When the home data has a countdown info, its push state wins and is written back so the
		// preference agrees with it.
		if (null != HomeDataManager.getInstance().getCountdownInfo(activity)) {
			boolean ispush = HomeDataManager.getInstance().getCountdownInfo(activity).isPushOpen();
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
		String versionStr = AppUtils.getVersionName(activity);
		versionText.setText(versionStr);

		hotlineTask = new HotlineTask(this, REQUEST_HOTLINE);
		hotlineTask.start();
		// This shows whatever the task holds before it finishes; onTaskFinished sets the text
		// again.
		hotlineText.setText(hotlineTask.getHotline());

		File[] files = new File[] { StorageUtil.getAppCacheDir(activity, ""),
				StorageUtil.getTempCacheDir(activity, ""), StorageUtil.getDownloadCacheDir(activity, "") };
		// 4096 is only an id that onCacheTaskFinished matches to show the measured size. It covers
		// the app, temp and download directories.
		cacheSizeTask = new CacheSizeTask(files,
				(short) 4096, this);
		cacheSizeTask.start();
	}

	@Override
	public void K() {
		super.K();
		messageInfo = HomeDataManager.getInstance().getCountdownInfo(activity);
		// The badge is shown only for a positive count; null info or a count of zero hides it.
		if (messageInfo != null && messageInfo.getMessageCount() > 0) {
			msgCountText.setVisibility(View.VISIBLE);
			msgCountText.setText(messageInfo.getMessageCount() + "");
		} else {
			msgCountText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		switch (vid) {
		case R.id.gen_btn_topleft:
			goBack();
			break;
		case R.id.st_sysem_message:
			// Logged-out users are sent to the account screen instead.
			if (AccountManager.getInstance().isLoggedIn()) {
				HomeActivity.launch(activity, (short) 4);
			} else {
				AccountActivity.launch(activity, REQUEST_ACCOUNT);
			}
			break;
		case R.id.st_clear_cache:
			File[] files = new File[] { StorageUtil.getImageCacheDir(activity, ""),
					StorageUtil.getTempCacheDir(activity, "") };
			// 8192 tells onCacheTaskFinished that this was the clear task; it covers the image and
			// temp directories.
			clearCacheTask = new CacheSizeTask(files,
					(short) 8192, this);
			clearCacheTask.start();
			break;
		case R.id.st_feedback:
			if (AccountManager.getInstance().isLoggedIn()) {
				SettingsActivity.launch(activity, (short) 2);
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

	/**
	 * Auto popup is off so the results go to SettingsUpdateListener, and wifi-only is off so a
	 * manual check also runs on mobile data.
	 */
	private final void checkUpdate(Activity a) {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(
				SettingsFragment.this, a));
		UmengUpdateAgent.forceUpdate(a);
	}

	/**
	 * 退出登录
	 */
	private void showLogoutDialog() {
		new ConfirmDialog().setMessage(b(R.string.ac_logout_tips))
				.setListener(new LogoutDialogListener(SettingsFragment.this))
				.show(v());
	}

	/** 热线拨打 */
	private void showHotlineDialog() {
		// phoneNumber is set only once the hotline task finishes.
		new ConfirmDialog().setMessage(a(R.string.ac_hotline_tips, new Object[] { phoneNumber }))
				.setListener(new HotlineDialogListener(SettingsFragment.this))
				.show(v());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_settings;
	}

	@Override
	public void onSwitchChanged(SlideSwitcher s, boolean isChecked) {
		// Checked sends "2" and unchecked sends "1". The preference is saved at once, without
		// waiting for the task result.
		if (isChecked) {
			pushSwitchTask = new PushSwitchTask(SettingsFragment.this,
					(short) 1, "2");
			pushSwitchTask.start();
			prefs.edit().putBoolean(PREF_OPEN_PUSH, true).commit();
		} else {
			pushSwitchTask = new PushSwitchTask(SettingsFragment.this,
					(short) 1, "1");
			pushSwitchTask.start();
			prefs.edit().putBoolean(PREF_OPEN_PUSH, false).commit();
		}
	}

	@Override
	public void onTaskFinished(short taskCode) {
		switch (taskCode) {
		case REQUEST_HOTLINE:
			phoneNumber = hotlineTask.getHotline();
			hotlineText.setText(hotlineTask.getHotline());
			break;
		}

	}

	@Override
	public void onCacheTaskFinished(short taskId) {
		switch (taskId) {
		case 4096:
			cacheSizeText.setText(StorageUtil.formatSize(cacheSizeTask.size));
			break;
		case 8192:
			// After clearing, the size is set to "0K" directly instead of being measured again.
			cacheSizeText.setText("0K");
			showToast(R.string.st_clear_cache_end);
			break;
		}
	}

	@Override
	public void cancelTasks() {
		cacheSizeTask.abort();
	}
}
