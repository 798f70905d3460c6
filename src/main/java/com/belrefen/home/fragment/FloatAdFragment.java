/*
 * Shows a floating image ad taken from the static ad field. The ad panel drops from the top with a
 * bouncing animation while a line view grows by the same amount. Tapping the image opens the ad's
 * link in WebViewActivity and finishes the fragment, and tapping the container or the close button
 * only finishes it. If no ad was set beforehand the fragment finishes at once.
 */
package com.belrefen.home.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.model.AdInfo;
import com.belrefen.lib.glide.RoundTransformation;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.WebViewActivity;

/**
 * 浮动广告
 */
public class FloatAdFragment extends BaseFragment implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener {

	/**
	 * 动画移动的容器
	 */
	private View adLayout;

	private ImageView adImage;

	/**
	 * adLine's height is set to the same animated value as adLayout's top margin on every frame.
	 */
	private View adLine, adContainer;

	/**
	 * Static handoff: the caller sets ad before this fragment starts. onRelease clears it, so each
	 * assignment is shown once.
	 */
	public static AdInfo ad;

	@Override
	public void onInit() {
		if (ad == null) {
			finish();
			return;
		}
		adContainer = rootView.findViewById(R.id.ad_container);
		adContainer.setOnClickListener(this);
		adLine = rootView.findViewById(R.id.ad_line);
		adLayout = rootView.findViewById(R.id.ad_layout);
		adImage = (ImageView) rootView.findViewById(R.id.ad_img);
		adImage.setOnClickListener(this);
		rootView.findViewById(R.id.ad_close).setOnClickListener(this);
		Glide.with(this)
				.load(ad.getImageUrl())
				.transform(new RoundTransformation(activity, 20))
				.into(adImage);
		// The end margin is half of the screen height minus 296dp. For example, on a 1920px screen
		// at a density where 296dp is 888px, the margin ends at (1920 - 888) / 2 = 516px.
		ValueAnimator anim = ValueAnimator.ofInt(0, (CommonUtil.getScreenSize(activity).y - CommonUtil.dp2px(activity, 296.0F)) / 2);
		anim.setInterpolator(new BounceInterpolator());
		anim.addUpdateListener(this);
		anim.setDuration(1000l);
		// ofInt has no property name, so the animator does not change adLayout by itself;
		// onAnimationUpdate applies each value.
		anim.setTarget(adLayout);
		anim.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_container:
		case R.id.ad_close:
			finish();
			break;
		case R.id.ad_img:
			WebViewActivity.open(ad.getLinkUrl(), ad.getTitle(), activity);
			finish();
			break;
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// ValueAnimator.ofInt produces Integer values, so the cast holds. Both views' params are
		// cast to FrameLayout.LayoutParams, so each view must sit directly inside a FrameLayout.
		int val = (Integer) animation.getAnimatedValue();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
		params.topMargin = val;
		adLayout.setLayoutParams(params);

		params = (FrameLayout.LayoutParams) adLine.getLayoutParams();
		params.height = val;
		adLine.setLayoutParams(params);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fm_float_ad;
	}

	@Override
	public void onRelease() {
		ad = null;
	}

}
