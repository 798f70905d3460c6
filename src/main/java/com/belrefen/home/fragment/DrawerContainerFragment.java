/*
 * Home screen shown inside a drawer layout, with an ad carousel, answer and sign-in counters, an
 * exam countdown, a grid of entrances and the current subject in the title. onInit connects the
 * views and starts an ad task and an account task. Their results, and that of a sign-in task
 * started by a click, all return through onRequestResult, told apart by request code.
 * refreshHomeData fills the counters and images from the CountdownInfo held by HomeDataManager and
 * also sets GlobalConfig.defaultContact. Ad pages report taps through onEvent, which opens a web
 * page or a live course.
 */
package com.belrefen.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.Account;
import com.belrefen.account.task.AccountTask;
import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.ViewUtils;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.GlobalConfig;
import com.belrefen.common.util.SessionData;
import com.belrefen.common.util.StatUtil;
import com.belrefen.home.adapter.AdPagerAdapter;
import com.belrefen.home.adapter.EntranceAdapter;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.model.AdInfo;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.home.task.AdTask;
import com.belrefen.home.task.SignInTask;
import com.belrefen.home.widget.ADBarView;
import com.belrefen.home.widget.CountDownView;
import com.belrefen.home.widget.WingView;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.util.net.LoadStateListener;
import com.belrefen.util.record.ShowRecorder;
import com.belrefen.util.storage.AccountStore;
import com.belrefen.util.ui.listener.DialogListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.CustomDialogActivity;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TikuActivity;
import com.ixberix.tiku.kjzc.WebViewActivity;
import com.ixberix.tiku.kjzc.ZhiboActivity;

import java.util.List;

/**
 * 首页 Fragment
 */
public final class DrawerContainerFragment extends AbsTitledFragment
		implements AdapterView.OnItemClickListener, LoadStateListener, DialogListener {

	private AdTask adTask;
	/**
	 * Request codes given to each task and matched in onRequestResult; each must differ from the
	 * others.
	 */
	private final static short REQUEST_AD = 4;

	private AccountTask accountTask;
	private final static short REQUEST_ACCOUNT = 1;

	private SignInTask signInTask;
	private final static short REQUEST_SIGN_IN = 2;

	/**
	 * Width-to-height ratios passed to ViewUtils.setAspectRatio for the ad bar and the info image.
	 */
	private final static float AD_BAR_RATIO = 2.0270271F;
	private final static float INFO_IMAGE_RATIO = 4.1860466F;

	private DrawerLayout drawerLayout;

	private List<Account> accountList;
	private TextView helperView;
	private ImageView avatarView;
	private ImageView festiveImage;
	private ADBarView adBar;
	private WingView answerWing;
	private WingView signInWing;
	private CountDownView countDownView;
	private ScrollLessGridView entranceGrid;
	/**
	 * Views whose clicks go to onClick: gen_btn_topleft opens the drawer and iv_zblist opens the
	 * live list.
	 */
	private static int[] clickableIds = {R.id.gen_btn_topleft, R.id.iv_zblist};
	private CountdownInfo countdownInfo;

	/**
	 * Instances must be created through this factory, because onClick and onBackPressed both use
	 * drawerLayout.
	 */
	public static DrawerContainerFragment newInstance(DrawerLayout layout) {
		DrawerContainerFragment f = new DrawerContainerFragment();
		f.drawerLayout = layout;
		return f;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.home_drawer_container;
	}

	@Override
	public final void onInit() {
		addIconButtonById(R.drawable.home_ic_person);
		helperView = (TextView) addTextButtonById(com.belrefen.tiku.R.string.gen_helper);
		helperView.setOnClickListener(this);
		adBar = (ADBarView) rootView.findViewById(R.id.home_ad);
		ViewUtils.setAspectRatio(activity, adBar, AD_BAR_RATIO);

		festiveImage = (ImageView) rootView.findViewById(R.id.festive_img);

		answerWing = (WingView) rootView.findViewById(R.id.home_answer);
		answerWing.setType(WingView.TYPE_ANSWER);

		signInWing = (WingView) rootView.findViewById(R.id.home_signin);
		signInWing.setType(WingView.TYPE_SIGNIN);
		signInWing.setOnClickListener(this);

		entranceGrid = (ScrollLessGridView) rootView
				.findViewById(R.id.home_entrance_grid);
		entranceGrid.setOnItemClickListener(this);
		entranceGrid.setAdapter(new EntranceAdapter(activity));

		avatarView = (ImageView) rootView.findViewById(R.id.info_img);
		ViewUtils.setAspectRatio(activity, avatarView, INFO_IMAGE_RATIO);
		avatarView.setOnClickListener(this);

		countDownView = (CountDownView) rootView
				.findViewById(R.id.home_countdown);
		countDownView.setOnClickListener(this);

		for (int id : clickableIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		// The ad task is cancelled in onPause, while the account and sign-in tasks are cancelled
		// only in onRelease.
		adTask = new AdTask(this, REQUEST_AD, 10);
		adTask.start();

		accountTask = new AccountTask(this, REQUEST_ACCOUNT,
				AccountManager.getInstance().getUserId());
		accountTask.start();

		// Fills the widgets from cached home data right away, without waiting for any network
		// result.
		refreshHomeData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adBar.isStopped()) {
			adBar.startScroll();
		}
		// Accounts saved on disk are loaded only when neither an earlier resume nor a network
		// result has already set the list.
		if (accountList == null)
			accountList = AccountStore.load(activity);// 保存的本地数据
		refreshAccountInfo();
	}

	private void refreshAccountInfo() {
		if (accountList != null) {
			SessionData.accountList = accountList;
			// Looks up the account whose id matches the current subject id; when none matches, the
			// title is left unchanged.
			Account accountInfo = Account.find(accountList, Integer.parseInt(AccountManager
					.getInstance().getSubjectId()));
			if (accountInfo != null) {
				setTitleText(accountInfo.getName());
				// titleView is set by setTitleText just above, so the click listener is attached
				// only after a matching account is found.
				titleView.setOnClickListener(this);
				// Puts a triangle to the right of the title; setBounds is needed because
				// setCompoundDrawables does not size the drawable itself.
				Drawable drawable = getActivity().getResources().getDrawable(com.belrefen.tiku.R.drawable.triangle);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleView.setCompoundDrawablePadding(10);
				titleView.setCompoundDrawables(null, null, drawable, null);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adBar.isScrolling()) {
			adBar.stopScroll();
		}
		CommonUtil.cancelTasks(adTask);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_btn_topleft: // 打开左菜单
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.gen_btn_topright: // 帮助
			CommonUtil.openHelp(activity);
			break;
		case com.belrefen.tiku.R.id.titleText: // 选择科目
			// The subject picker opens only once an account list exists, whether it came from disk
			// or from the network.
			if (accountList != null) {
				CustomDialogActivity.launch(activity, (short) 1);
			}
			break;
		case R.id.iv_zblist:// 直播列表
			if (AccountManager.getInstance().isLoggedIn()) {
				ZhiboActivity.launch(activity, (short) 1);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case R.id.home_countdown:
			if (AccountManager.getInstance().isLoggedIn()) {
				HomeActivity.launch(activity, (short) 1);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case R.id.home_signin: // 签到
			if (!AccountManager.getInstance().isLoggedIn()) {
				AccountActivity.launch(activity, (short) 1);
			} else {
				// A click after signing in shows a toast instead of sending a second request.
				// Otherwise the button is disabled and the count is raised by one before the reply
				// arrives, so 6 days shows 7.
				if (null != countdownInfo && countdownInfo.isSigned()) {
					showToast(R.string.you_have_signed);
				} else {
					signInWing.setEnabled(false);
					if (null != countdownInfo) {
						signInWing.setCount((countdownInfo.getSignDays() + 1) + "");
					}
					signInTask = new SignInTask(AccountManager.getInstance().getUserId(), this, REQUEST_SIGN_IN);
					signInTask.start();
					StatUtil.onEvent(activity, "DailyCheck");
				}
			}
			break;
		case R.id.info_img:
			HomeActivity.launch(activity, (short) 2);
			break;
		}
	}

	private void openTikuSection(short route, int chapterId, String stats) {
		if (AccountManager.getInstance().isLoggedIn()) {
			// A chapterId of 0 or less, such as the -1 that VIP passes, leaves AppState.chapterId
			// as it was.
			if (chapterId > 0) {
				AppState.getInstance().chapterId = chapterId;
			}
			TikuActivity.launch(activity, route);
			StatUtil.onEvent(activity, stats);
		} else {
			AccountActivity.launch(activity, (short) 1);
		}
	}

	@Override
	public void onRequestResult(short rqc) {
		switch (rqc) {
		case REQUEST_ACCOUNT:// 首页的帐号请求
			if (accountTask != null) {
				// A result code of 100 with an empty or null list keeps the current accounts; the
				// raw response is saved so a later start can load it in onResume.
				if (accountTask.resultCode == 100) {
					List<Account> tempAccountList = accountTask.accounts;
					if (tempAccountList != null && tempAccountList.size() > 0) {
						accountList = SessionData.accountList = accountTask.accounts;
						if (activity != null) {
							AccountStore.save(activity, accountTask.rawData);
							refreshAccountInfo();
						}
					}
				} else {
					showToast(accountTask.errorMessage);
				}
				accountTask = null;
			}
			break;
		case REQUEST_SIGN_IN:
			if (signInTask != null) {
				int status = signInTask.getResultCode();
				// On success the local count is incremented and marked as signed, or set to 1 when
				// there is no home data. A code of 101 re-enables the button so the user can try
				// again, and any other code leaves it disabled.
				if (100 == status) {
					int dayNum;
					if (null != countdownInfo) {
						dayNum = countdownInfo.getSignDays() + 1;
						countdownInfo.setSignDays(dayNum);
						countdownInfo.setSigned(true);
					} else {
						dayNum = 1;
					}
					signInWing.setCount(dayNum + "");
				} else if (status == 101) {
					signInWing.setEnabled(true);
				}
				showToast(signInTask.getResultMessage());
				signInTask = null;
			}
			break;
		case REQUEST_AD:
			if (adTask != null) {
				AdInfo adInfo = adTask.ad;
				if (null != adInfo) {
					// The ad is shown as a floating dialog only when ShowRecorder allows its key;
					// it is passed to the dialog through the static FloatAdFragment.ad field.
					if (ShowRecorder.shouldShow(activity, adInfo.getKey())) {
						FloatAdFragment.ad = adInfo;
						CustomDialogActivity.launch(activity, (short) 4);
					}
				}
				adTask = null;
			}
			break;
		}
	}

	public void refreshHomeData() {
		countdownInfo = HomeDataManager.getInstance().getData(activity);
		if (null != countdownInfo) {
			// The ad adapter is created only once, so later refreshes do not replace the
			// carousel's ads.
			if (adBar.getAdAdapter() == null) {
				List<CountdownInfo.AdItem> adInfoList = countdownInfo.getAdList();
				AdPagerAdapter adapter = new AdPagerAdapter(activity, adInfoList);
				adapter.setEventListener(this);
				adBar.setAdAdapter(adapter);
			}
			answerWing.setCount(countdownInfo.getAnswerCount() + "");
			signInWing.setCount(countdownInfo.getSignDays() + "");
			countDownView.setRemainingTime(countdownInfo.getExamTime());
			if (countdownInfo.isSigned()) {
				signInWing.setEnabled(false);
			} else {
				signInWing.setEnabled(true);
			}
			// The application context is used so that Glide's loads are not tied to this
			// activity's lifecycle.
			Glide.with(activity.getApplicationContext()).load(countdownInfo.getInfoCover())
					.placeholder(R.drawable.info_default_cover)
					.error(R.drawable.info_default_cover).into(avatarView);
			if (TextUtils.isEmpty(countdownInfo.getFestiveImage())) {
				festiveImage.setVisibility(View.GONE);
			} else {
				festiveImage.setVisibility(View.VISIBLE);
				Glide.with(activity.getApplicationContext())
						.load(countdownInfo.getFestiveImage()).into(festiveImage);
			}
			// An empty contact keeps the previous global value, which AnswerFragment uses for
			// entries without a link.
			if (!TextUtils.isEmpty(countdownInfo.getDefaultContact())) {
				GlobalConfig.defaultContact = countdownInfo.getDefaultContact();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Grid positions are fixed slots: 0 and 5 open Tiku routes directly, with 5 requiring a
		// login, and the other positions go through openTikuSection.
		switch (position) {
		case 0:
			TikuActivity.launch(activity, (short) 101);
			break;
		case 1:// 智能训练
			openTikuSection((short) 2, 1, "smart");
			break;
		case 4: // VIP
			openTikuSection((short) 5, -1, "vip");
			break;
		case 3: // 历年真题
			openTikuSection((short) 3, 3, "zhenti");
			break;
		case 5:
			if (AccountManager.getInstance().isLoggedIn()) {
				TikuActivity.launch(activity, (short) 152);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 2: // 组卷练习
			openTikuSection((short) 4, 4, "zujuan");
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// An open drawer is closed first and the press goes no further. Otherwise only a second
		// press within 2000 ms returns true; presses at 5000 and 6500 ms return true on the
		// second, while presses at 5000 and 7500 ms just show the toast again.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
			return false;
		}
		long curTime = SystemClock.uptimeMillis();
		if (curTime - lastBackPressTime > 2000) {
			lastBackPressTime = curTime;
			showToast(getString(R.string.click_again_toexit));
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(signInTask, accountTask);
	}

	/**
	 * Uptime of the last press that showed the exit toast; 0 means no such press yet.
	 */
	private long lastBackPressTime = 0;

	public final static short EVENT_OPEN_WEB_OR_ZHIBO = 256;

	@Override
	public void onEvent(short evtCode, Object... data) {
		if (evtCode == EVENT_OPEN_WEB_OR_ZHIBO) {
			if (data != null && data.length > 0) {
				// data[0] must be an AdItem. Type 2 opens its URL in a web view, type 1 opens a
				// live course, and any other type does nothing.
				CountdownInfo.AdItem item = (CountdownInfo.AdItem) data[0];
				int type = item.getType();
				if (type == 2) {
					WebViewActivity.open(item.getUrl(), activity);
				} else if (type == 1) {
					if(AccountManager.getInstance().isLoggedIn()){
						LiveCourseInfo lc = new LiveCourseInfo();
						lc.id = item.getTargetId();
						// Subtypes 1 and 2 set the course type to 3 and 4; any other subtype
						// leaves lc.type unset by this code.
						switch (item.getSubType()) {
							case 1:
								lc.type = 3;
								break;
							case 2:
								lc.type = 4;
								break;
							default:
								;
						}
						// The course is passed to ZhiboActivity through the shared ZhiboSession.
						ZhiboSession.getInstance().currentCourse = lc;
						ZhiboActivity.launch(activity, (short) 3);
					}else{
						AccountActivity.launch(activity, (short) 1);
					}
				}
			}
		}
	}
}
