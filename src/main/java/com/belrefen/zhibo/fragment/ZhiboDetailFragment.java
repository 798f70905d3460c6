/*
 * Shows one live course. onInit takes the course from ZhiboSession and picks either a tab pager
 * (intro and replay list) or a plain intro layout, based on showTabs. It then starts a DetailTask.
 * onTaskResult handles both the detail load and booking results. A loaded course replaces the
 * course held here and in the session. Its status then sets the bottom button's text, clickability
 * and countdown, and which of the pager or plain fields gets filled. Bottom button clicks go by
 * paid and bought state and then play state, leading to help, other pages, booking, or playback.
 * Playback puts a VideoInfo into MediaManager and sends action 8.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.ui.InnerWebView;
import com.belrefen.common.ui.TabBar;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.adapter.ZhiboPagerAdapter;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.belrefen.zhibo.media.MediaManager;
import com.belrefen.zhibo.media.videoplayer.VideoInfo;
import com.belrefen.zhibo.task.BookTask;
import com.belrefen.zhibo.task.DetailTask;
import com.belrefen.zhibo.util.LiveUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ZhiboDetailFragment extends AbsTitledFragment implements
		TabBar.OnTabSelectedListener, LoadStateListener {

	/**
	 * The first detail result while the pager is visible replaces this with a new adapter; later
	 * results only notify it.
	 */
	private ZhiboPagerAdapter pagerAdapter;
	private List<Fragment> pagerFragments = new ArrayList<Fragment>();

	/**
	 * onTaskResult treats this code as the booking result. Any other code is handled as the
	 * detail load.
	 */
	private static final short REQUEST_BOOK = 10;

	/**
	 * 当前直播课信息
	 */
	LiveCourseInfo zhiboInfo;
	/**
	 * This is the second pager page. It gets playingCallback so that its replay clicks play
	 * through playVideo here.
	 */
	PlayingListFragment playingListFragment;

	private ImageView coverImage;
	private ImageView finishedImage;
	private TextView titleText;
	private TextView timeText;
	private TextView lecturerText;
	private TextView priceText;
	private TextView summaryText;
	private InnerWebView summaryWebView;
	private Button bottomButton;

	private ViewPager viewPager;
	private TabBar tabBar;
	private View introLayout;

	/**
	 * False until the first detail result arrives while the pager is on screen.
	 */
	private boolean pagerInitialized;

	private DetailTask detailTask;
	private BookTask bookTask;

	/**
	 * At most one timer runs. startCountdown cancels the old one before starting a new one, and
	 * onRelease cancels it.
	 */
	CountDownTimer countDownTimer;

	PlayCallback playingCallback = new PlayCallback() {
		@Override
		public void onPlayRequested() {
			playVideo();
		}
	};

	@Override
	protected final int getLayoutId() {
		return R.layout.zb_course_detail;
	}

	@Override
	public void onInit() {
		setTitleById(R.string.zb_detail_title);
		addBackButton();
		addTextButtonById(R.string.gen_helper).setOnClickListener(this);

		coverImage = (ImageView) rootView.findViewById(R.id.zbPic);
		finishedImage = (ImageView) rootView.findViewById(R.id.ivFinished);
		titleText = (TextView) rootView.findViewById(R.id.zbTitle);
		priceText = (TextView) rootView.findViewById(R.id.tvZbprice);
		timeText = (TextView) rootView.findViewById(R.id.zbTime);
		lecturerText = (TextView) rootView.findViewById(R.id.zbJiangshi);
		tabBar = (TabBar) rootView.findViewById(R.id.zb_tab);
		tabBar.setTabWidth(96);
		tabBar.setTabTitles(getResources().getStringArray(R.array.zb_detail_tab));
		tabBar.setOnTabSelectedListener(this);

		summaryText = (TextView) rootView.findViewById(R.id.tv_summary);
		summaryWebView = (InnerWebView) rootView.findViewById(R.id.zbSummary);
		bottomButton = (Button) rootView.findViewById(R.id.zbBottomButton);
		bottomButton.setOnClickListener(this);

		viewPager = (ViewPager) rootView.findViewById(R.id.vpZhiboDetail);
		introLayout = rootView.findViewById(R.id.layout_course_introduce);

		// The session must already hold a course. The list fragment sets it before opening this
		// page, and a null here throws at the showTabs check.
		zhiboInfo = ZhiboSession.getInstance().currentCourse;
		// This choice also steers onTaskResult, which fills the pager or the plain fields
		// depending on whether the pager is shown.
		if (zhiboInfo.showTabs) {
			tabBar.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			introLayout.setVisibility(View.GONE);
		} else {
			tabBar.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			introLayout.setVisibility(View.VISIBLE);
		}

		summaryWebView.setWebViewClient(new SummaryWebViewClient(this)); // 设置系统webview的监听事件
		// Overview mode and a wide viewport make the summary HTML fit the view's width.
		// Single-column layout wraps the text inside it.
		summaryWebView.getSettings().setLoadWithOverviewMode(true);
		summaryWebView.getSettings().setUseWideViewPort(true);
		summaryWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		CourseIntroductionFragment courseIntroFragment = new CourseIntroductionFragment();

		playingListFragment = PlayingListFragment.newInstance(playingCallback);

		// Cleared because onInit can run again. onTaskResult reuses this same list for a new
		// adapter.
		pagerFragments.clear();
		pagerFragments.add(courseIntroFragment);
		pagerFragments.add(playingListFragment);
		pagerAdapter = new ZhiboPagerAdapter(getActivity().getSupportFragmentManager(),
				pagerFragments);
		// This adapter shows the pages before the first detail result replaces it.
		viewPager.setAdapter(pagerAdapter);

		// The first detail request starts here. It must run after zhiboInfo is set, because it
		// sends zhiboInfo.id.
		loadDetail();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back to this page reloads the detail only when the session asks for it.
		if (ZhiboSession.getInstance().needRefresh) {
			loadDetail();
		}
	}

	private void loadDetail() {
		showLoading();
		// The id is sent as a string. The result comes back to onTaskResult under a code other
		// than REQUEST_BOOK.
		detailTask = new DetailTask(this, new StringBuilder()
				.append(zhiboInfo.id).toString());
		detailTask.start();
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gen_btn_topleft) { // 返回
			finish();
		} else if (id == R.id.zbBottomButton) {
			handleBottomButtonClick();
		} else if (id == R.id.gen_btn_topright) { // 跳到答疑界面
			CommonUtil.openHelp(activity);
		}
	}

	/**
	 * 处理点击底部按钮事件
	 */
	private void handleBottomButtonClick() {
		// Paid courses not yet bought always return in this block and never reach the play-state
		// switch below.
		if (zhiboInfo.paid && !zhiboInfo.bought) {

			// A finished paid course that is not bought goes to help. Otherwise the code sets
			// target page 4 and sends action 5, the same action the list uses with target 3 to
			// open a course.
			if (zhiboInfo.status == 5) {
				CommonUtil.openHelp(activity);
				return;
			} else {
				ZhiboSession.targetPage = 4;
				sendAction((short) 5);
				return;
			}
		}

		int state = zhiboInfo.getPlayState();
		if (zhiboInfo.paid && !zhiboInfo.bought && zhiboInfo.price > 0) {
			showToast("该直播需要付费后才能观看");
		} else {
			switch (state) {
			// Play states 0 and 2 open the course on the web when supported. The URL is stored in
			// the session before action 6 is sent, so that it is ready when the action is handled.
			case 0:
			case 2: { // 报名
				if (zhiboInfo.webSupported) { // 可以跳转到网页
					String url = LiveUrlBuilder.buildWatchUrl(activity, zhiboInfo);

					ZhiboSession.getInstance().webUrl = url;
					sendAction((short) 6);
				} else {
					showToast("暂不支持，请登录www.edu-portal.example进行观看");
				}

				break;
			}
			case 1: { // 预约
				// Booking runs only once per course. The button is disabled right after the task
				// starts, so repeated taps cannot start a second booking.
				if (!zhiboInfo.isBooked()) {
					bookTask = new BookTask(this, REQUEST_BOOK,
							new StringBuilder().append(zhiboInfo.id).toString());
					bookTask.start();

					bottomButton.setClickable(false);
				}

				break;
			}
			case 4: {
				CommonUtil.openHelp(activity);
				break;
			}
			case 3: { // 播放
				// With no play URL, the tap does nothing.
				if (zhiboInfo.playUrl != null) {
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.title = zhiboInfo.title;
					videoInfo.setUrl(zhiboInfo.playUrl);

					MediaManager.getInstance().currentVideo = videoInfo;
					playVideo();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * The bottom button and the replay list's callback both call this, so action 8 is the single
	 * way playback starts.
	 */
	public void playVideo() {
		sendAction((short) 8);
	}

	@Override
	public void onTabSelected(TabBar tab, int index) {
		// Tab indexes match the pager order set in onInit: 0 is the intro and 1 is the replay
		// list.
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onTaskResult(short taskCode) {
		// Loading is hidden for both task results, even though a booking start does not show it
		// here.
		hideLoading();

		if (taskCode == REQUEST_BOOK) {
			// The task's message is shown as it is, and the button text changes to the booked
			// label. The button stays unclickable from the click.
			showToast(bookTask.getResultMessage()); // 提示预约结果
			bottomButton.setText(getString(R.string.zb_bottom_yiyuyue));
		} else {
			// Every code other than REQUEST_BOOK lands here, and a loaded course replaces zhiboInfo
			// and also becomes the session's course (the replay list reads it).
			if (detailTask.course != null) {
				zhiboInfo = detailTask.course;
				ZhiboSession.getInstance().currentCourse = zhiboInfo;
				// Glide is bound to the application context here, not the fragment, so the load is
				// not tied to this fragment's lifecycle.
				com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(zhiboInfo.coverUrl)
						.placeholder(R.drawable.live_default_cover).into(coverImage);

				switch (zhiboInfo.status) {
				case 2:
					// Status 2 makes the button unclickable and then shares case 1's labels. For
					// an unpaid course, 2 shows the booked label and 1 shows the 0-experience
					// label.
					bottomButton.setClickable(false);
					// 继续执行下面的显示逻辑
				case 1: {

					if (zhiboInfo.paid) {// 付费课
						if (zhiboInfo.bought) {// 已付款，但未到直播时间
							bottomButton.setText(getString(R.string.zb_bottom_coming));
							// A bought course that has not started yet counts down on the button
							// from countdownSeconds.
							startCountdown(zhiboInfo.countdownSeconds, bottomButton);
						} else {// 未付款
							bottomButton.setText("￥" + zhiboInfo.price
									+ getString(R.string.zb_buy_now));
						}
					} else {// 普通预约课
						if (zhiboInfo.status == 2) {// 已预约，但未到直播时间
							bottomButton.setText(getString(R.string.zb_bottom_yiyuyue));
						} else {
							bottomButton
									.setText(getString(R.string.zb_bottom_0experience));
						}
					}

					priceText.setVisibility(zhiboInfo.paid ? View.VISIBLE
							: View.GONE);
					// isShown is true only when this view and all its ancestors are visible and
					// attached. So the price is written only when it is actually on screen, not
					// just when paid is set.
					if (priceText.isShown()) {
						priceText.setText("￥" + zhiboInfo.price);
					}

					break;
				}
				case 3: {// 直播中
					if (zhiboInfo.paid) {// 付费课

						if (zhiboInfo.bought) {// 付款了
							bottomButton.setText(getString(R.string.zb_bottom_playing));
						} else {
							bottomButton
									.setText("¥" + zhiboInfo.price
											+ getString(R.string.zb_buy_now));
						}

					} else {// 普通视频课
						bottomButton.setText(getString(R.string.zb_bottom_playing));
					}

					priceText.setVisibility(zhiboInfo.paid ? View.VISIBLE
							: View.GONE);
					if (priceText.isShown()) {
						priceText.setText("￥" + zhiboInfo.price);
					}

					break;
				}
				case 4: {// 回放
					// Replay (4) and ended (5) both show the finished mark and hide the price.
					finishedImage.setVisibility(View.VISIBLE);

					if (!zhiboInfo.paid) {
						bottomButton.setText(getString(R.string.zb_bottom_replay));
					} else {
						bottomButton
								.setText(zhiboInfo.bought ? getString(R.string.zb_bottom_replay)
										: getString(R.string.zb_bottom_end));
					}

					priceText.setVisibility(View.GONE);

					break;
				}
				case 5: {// 结束
					finishedImage.setVisibility(View.VISIBLE);

					bottomButton.setText(getString(R.string.zb_bottom_end));
					priceText.setVisibility(View.GONE);
					break;
				}
				case 6:
				case 7: {
					// Statuses 6 and 7 follow the 1/2 pattern. A bought paid course shows the
					// bought label in its own color, and for an unpaid course 6 means booked.
					if (zhiboInfo.paid) {// 付费课

						if (zhiboInfo.bought) {// 付款了，但未到直播时间
							bottomButton.setText(getString(R.string.zb_bottom_bought));
							bottomButton.setTextColor(Color
									.parseColor("#F6B358"));
						} else {
							bottomButton.setText("￥" + zhiboInfo.price
									+ getString(R.string.zb_buy_now));
						}

					} else {// 普通预约课
						if (zhiboInfo.status == 6) {// 已预约
							bottomButton.setText(getString(R.string.zb_bottom_yiyuyue));
						} else {
							bottomButton
									.setText(getString(R.string.zb_bottom_0experience));
						}

					}

					priceText.setVisibility(zhiboInfo.paid ? View.VISIBLE
							: View.GONE);
					if (priceText.isShown()) {
						priceText.setText("￥" + zhiboInfo.price);
					}

					break;
				}
				default:
					break;
				}

				// The pager is shown only when showTabs is set. The first result replaces the
				// adapter made in onInit; later results only notify it.
				if (viewPager.isShown()) {
					if (!pagerInitialized) {
						pagerAdapter = new ZhiboPagerAdapter(
								getActivity().getSupportFragmentManager(), pagerFragments);
						viewPager.setAdapter(pagerAdapter);
						pagerInitialized = true;
					} else {
						pagerAdapter.notifyDataSetChanged();
					}
				} else {
					// In this branch the pager is hidden, so the detail goes straight into the
					// plain intro fields.
					titleText.setText(zhiboInfo.title);
					timeText.setText(zhiboInfo.getTimeText());
					lecturerText.setText(zhiboInfo.teacher);

					if (zhiboInfo.summary != null) {
						// Any summary that contains "img" goes to the WebView with the API base
						// URL, so relative image paths resolve. For example "<p>hi</p>" goes to
						// the TextView as Html, while "<img src='/a.png'>" goes to the WebView.
						if (zhiboInfo.summary.contains("img")) {
							summaryWebView.loadDataWithBaseURL(
									ApiConfig.getBaseUrl(), zhiboInfo.summary,
									"text/html", "UTF-8", null);
						} else {
							summaryText.setText(Html.fromHtml(zhiboInfo.summary));
							summaryText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * 显示倒计时。输入数值单位：秒
	 * 
	 * @param seconds
	 * @param button
	 */
	private void startCountdown(long seconds, Button button) {
		// One second is taken off the input. For 60 seconds the timer runs for 59000 ms, ticking
		// every 1000 ms.
		long durationSeconds = seconds - 1;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new ButtonCountDownTimer(
				this, durationSeconds * 1000L, 1000L, button);
		countDownTimer.start();
	}

	@Override
	public void onRelease() {

		// The timer, both tasks and the shared MediaManager are all stopped here, so nothing
		// updates this fragment's views after it is released.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		CommonUtil.cancelTasks(bookTask);
		CommonUtil.cancelTasks(detailTask);
		MediaManager.getInstance().release();
	}

	/**
	 * The replay list uses this to ask the detail page to start playback, and the detail page's
	 * playingCallback answers with playVideo.
	 */
	interface PlayCallback {

		void onPlayRequested();

	}

}
