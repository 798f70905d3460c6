/*
 * Home screen built on a drawer layout. createContentFragment maps a menu type to a content
 * fragment, and unknown types fall back to the drawer container, which switches the screen into
 * container mode. Only in container mode is push enabled on create, and only then are home data
 * refreshed and a sync started on each resume. The sync task is kept in syncTask so only one runs
 * at a time. onStop cancels it, and onTaskResult stores the data and refreshes the container, or
 * handles a lost login.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.AbsDrawerActivity;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.ToastUtil;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.fragment.CountdownFragment;
import com.belrefen.home.fragment.DrawerContainerFragment;
import com.belrefen.home.fragment.DrawerSliderFragment;
import com.belrefen.home.fragment.QrCodeFragment;
import com.belrefen.home.fragment.ZixunDetailFragment;
import com.belrefen.home.fragment.ZixunFragment;
import com.belrefen.home.task.SyncTask;
import com.belrefen.system.fragment.SystemInfoFragment;
import com.belrefen.util.storage.SyncInfoStore;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.util.ui.listener.DialogListener;
import com.umeng.message.PushAgent;

public class HomeActivity extends AbsDrawerActivity implements LoadStateListener, DialogListener {

	/**
	 * 倒计时界面
	 */
	public static final short FRAGMENT_COUNTDOWN = 1;
	/**
	 * 资讯列表
	 */
	public static final short FRAGMENT_ZIXUN = 2;
	/**
	 * 资讯详情界面
	 */
	public static final short FRAGMENT_ZIXUN_DETAIL = 3;
	/**
	 * 系统消息界面
	 */
	public static final short FRAGMENT_SYSTEM_INFO = 4;
	/**
	 * 二维码界面
	 */
	public static final short FRAGMENT_QR_CODE = 5;

	/**
	 * Marks the container screen; createContentFragment sets currentType to this value in its
	 * default branch.
	 */
	static final short MODE_CONTAINER = -1;

	/**
	 * 同步数据
	 */
	private static final short TASK_SYNC = 0x200;
	private DrawerContainerFragment drawerContainer;
	private DrawerSliderFragment drawerSlider;
	private SyncTask syncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (currentType == MODE_CONTAINER) {
			enablePush();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentType == MODE_CONTAINER) {
			// Refreshed only when cached home data already exists and the container is added.
			if (HomeDataManager.getInstance().getData(this) != null
					&& drawerContainer.isAdded()) {
				drawerContainer.refreshHomeData();
			}
			startSync();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.cancelTask(syncTask);
	}

	private void startSync() {
		// A new task is created only when none exists or the last one has finished, so repeated
		// resumes do not stack syncs.
		if (syncTask == null || syncTask.isFinished()) {
			syncTask = new SyncTask(CommonUtil.getSyncParams(this),
					this, TASK_SYNC);
			syncTask.start();
		}
	}

	@Override
	protected Fragment createSliderFragment() {
		drawerSlider = DrawerSliderFragment.newInstance(drawerController);
		return drawerSlider;
	}

	@Override
	protected Fragment createContentFragment(int type) {
		// Mode 1 is set for every listed screen; only the default branch changes it to 0.
		drawerController.setMode(1);
		Fragment fg;
		switch (type) {
		case FRAGMENT_COUNTDOWN:
			fg = new CountdownFragment();
			break;
		case FRAGMENT_ZIXUN:
			fg = new ZixunFragment();
			break;
		case FRAGMENT_ZIXUN_DETAIL:
			fg = new ZixunDetailFragment();
			break;
		case FRAGMENT_SYSTEM_INFO:
			fg = new SystemInfoFragment();
			break;
		case FRAGMENT_QR_CODE:
			fg = new QrCodeFragment();
			break;
		// Any type other than 1 to 5, including MODE_CONTAINER itself, yields the drawer
		// container, which is also kept in drawerContainer for later refreshes.
		default:
			currentType = MODE_CONTAINER;
			drawerController.setMode(0);
			drawerContainer = DrawerContainerFragment.newInstance(drawerController);
			fg = drawerContainer;
			break;
		}
		return fg;
	}

	public static final void launch(Activity activity, short menuId) {
		Intent intent = new Intent();
		// The menu type travels under the "KEY" extra.
		intent.putExtra("KEY", menuId);
		intent.setClass(activity, HomeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onTaskResult(short taskType) {
		if (taskType == TASK_SYNC && syncTask != null) {
			// The finished task is held locally because the 104 branch may replace syncTask with a
			// new sync.
			SyncTask task = syncTask;
			// Code 100 counts as success: the data goes to HomeDataManager, the sync info is saved
			// and the container redraws.
			if (syncTask.resultCode == 100) {
				HomeDataManager.getInstance().setData(syncTask.getData());
				SyncInfoStore.save(this,
						syncTask.syncInfo);
				drawerContainer.refreshHomeData();
			} else {
				// For code 104 the account is logged out, the slider updated and a sync started
				// again before the message is shown; the new sync stays in syncTask.
				if (syncTask.resultCode == 104) {
					AccountManager.getInstance().logout(this);
					drawerSlider.loadUserInfo();
					startSync();
				}
				new ToastUtil(this).show(task.errorMessage);
			}
			// The field is cleared only if it still holds the finished task, so a sync restarted
			// by the 104 branch is not dropped.
			if (syncTask == task) {
				syncTask = null;
			}
		}
	}

	@Override
	public void onEvent(short what, Object... args) {
	}

	/**
	 * 启用推送
	 */
	private final void enablePush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
	}

}
