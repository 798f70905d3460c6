/*
 * Shows one news item passed in through DataHolder.zixunItem: a 16:9 cover image, the title, and
 * HTML content in an InnerWebView, with back and share buttons. The held item's content appears
 * first. ZixunTask then fetches the detail, and onTaskResult replaces the content and records the
 * share URL. A touch listener on the scroll view animates the cover's size toward full width and
 * 16:9 height after a small scroll followed by a downward drag. Opening the page and sharing
 * through OnekeyShare each log a stat event.
 */
package com.belrefen.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.ui.InnerWebView;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.home.data.ZixunItem;
import com.belrefen.home.task.ZixunTask;
import com.belrefen.util.DataHolder;
import com.belrefen.util.task.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

import java.util.Map;

/**
 * 资讯
 * 
 */
public class ZixunDetailFragment extends BaseFragment implements View.OnClickListener, LoadStateListener {

	private ZixunTask detailTask;

	private static final short TOPIC_TASK_ID = 0x0321;

	ImageView coverImage;

	private TextView titleView;

	private ZixunItem topic;

	private InnerWebView webView;

	DisplayMetrics metrics;

	/**
	 * Holds the negative scroll offset as a fraction of screen height and is recomputed on every
	 * move. For example, scrollY 480 on a 1920px screen gives -0.25.
	 */
	float ratio = 0;

	/**
	 * Set when a move finds the view scrolled less than 0.6 of a screen height, and cleared once
	 * the cover animation starts, so each arming triggers at most one animation.
	 */
	Boolean scrolled = false;

	ScrollView scrollView;

	/**
	 * Stays empty until the detail task returns a share URL, so a share made before then passes
	 * empty URLs.
	 */
	private String shareUrl = "";

	@Override
	public void onInit() {
		ShareSDK.initSDK(activity);
		// The holder must be set before this fragment starts, because its title, image URL,
		// content and id are all read below.
		topic = DataHolder.zixunItem;
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scrollView = (ScrollView) rootView.findViewById(R.id.scollview);
		coverImage = (ImageView) rootView.findViewById(R.id.img);
		titleView = (TextView) rootView.findViewById(R.id.detailTitle);
		webView = (InnerWebView) rootView.findViewById(R.id.detail_webview);
		rootView.findViewById(R.id.zixunBack).setOnClickListener(this);
		rootView.findViewById(R.id.zixunShare).setOnClickListener(this);
		ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
		lp.width = metrics.widthPixels;
		// The cover height is 9/16 of the width in integer pixels; for example, a width of 1080
		// gives 9720 / 16 = 607.
		lp.height = 9 * metrics.widthPixels / 16;
		coverImage.setLayoutParams(lp);
		setupScrollListener();
		// The held item's content shows at once, and onTaskResult later replaces it with the
		// fetched detail's content.
		webView.loadContent(topic.getContent());
		titleView.setText(topic.getTitle());
		Glide.with(this).load(topic.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.zixun_list_defpic).error(R.drawable.zixun_list_defpic).into(coverImage);
		// showLoading is paired with the hideLoading call in onTaskResult.
		showLoading();
		detailTask = new ZixunTask(this, TOPIC_TASK_ID, topic.getId());
		detailTask.start();
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("topicId", topic.getId()+"");
		map.put("topicTitle", topic.getTitle());
		StatUtil.onEvent(activity, "ReadTopic", map);
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTask(detailTask);
	}

	private void setupScrollListener() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			float startY = 0;

			float diffY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					diffY = event.getY() - startY;
					// The branches are checked in order. If at least one screen height is
					// scrolled, nothing happens. If the scroll is between 0 and 0.6 of a screen
					// height, the flag is armed. Otherwise, meaning no scroll or a scroll past
					// 0.6, a downward finger movement with the flag armed runs animateCoverSize.
					// For example, on a 1920px screen, scrollY 600 gives -0.3 and arms the flag,
					// and a later drag down at scrollY 0 animates.
					ratio = -scrollView.getScrollY() / (float) metrics.heightPixels;
					if (scrollView.getScrollY() >= metrics.heightPixels) {
					} else if (ratio >= -0.6 && ratio < 0) {
						scrolled = true;
					} else if (diffY > 0) {
						if (scrolled) {
							animateCoverSize();
							scrolled = false;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				// Returning false lets the ScrollView handle the touch itself, so normal scrolling
				// still works.
				return false;
			}
		});
	}

	/**
	 * Interpolates the cover's layout width and height from their current values to the screen
	 * width and 9/16 of it over 200 ms. The same LayoutParams object is written and reapplied on
	 * every frame.
	 */
	final void animateCoverSize() {
		final ViewGroup.LayoutParams params = coverImage.getLayoutParams();
		final float startWidth = coverImage.getLayoutParams().width;
		final float startHeight = coverImage.getLayoutParams().height;
		final float endWidth = metrics.widthPixels;
		final float endHeight = 9 * metrics.widthPixels / 16;
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				params.width = (int) (startWidth + (endWidth - startWidth) * fraction);
				params.height = (int) (startHeight + (endHeight - startHeight) * fraction);
				coverImage.setLayoutParams(params);
			}
		});
		anim.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fm_zixun_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zixunBack:
			finish();
			break;
		case R.id.zixunShare:
			share();
			break;
		}
	}

	private void share() {
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(topic.getTitle());
		oks.setTitleUrl(shareUrl);
		oks.setText(topic.getTitle());
		oks.setImageUrl(topic.getImageUrl());
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		oks.show(activity);
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("topicId", topic.getId()+"");
		map.put("topicTitle", topic.getTitle());
		StatUtil.onEvent(activity, "ShareTopic", map);
	}

	@Override
	public void onTaskResult(short taskId) {
		hideLoading();
		// A null detail leaves the held content and the empty shareUrl in place; hideLoading runs
		// in either case.
		ZixunItem temp = detailTask.getDetail();
		if (temp != null) {
			shareUrl = detailTask.getDetail().getShareUrl();
			webView.loadContent(temp.getContent());
		}
	}
}
