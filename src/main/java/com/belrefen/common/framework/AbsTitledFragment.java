/*
 * Base class for fragments with a title bar. onCreateView inflates a shared title frame and places
 * the subclass layout inside its container, and the helpers put a title and buttons into that bar.
 * Subclasses supply getLayoutId and may call the helpers only after onCreateView has set rootView
 * and titleLayout.
 */
package com.belrefen.common.framework;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 带带有标题栏和容器的 Fragment 基类
 * 
 */
public abstract class AbsTitledFragment extends BaseFragment implements
		View.OnClickListener {

	protected View rootView;
	protected TextView titleView;
	protected RelativeLayout titleLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gen_fm_title, container, false);
		titleLayout = rootView.findViewById(R.id.titleLayout);

		int layoutId = getLayoutId();
		// A layout id of 0 leaves the container empty; any other id is inflated and attached
		// straight into the container.
		if (layoutId != 0) {
			inflater.inflate(layoutId, rootView
					.findViewById(R.id.container), true);
		}
		return rootView;
	}

	protected final void setTitleById(int titleResId) {
		setTitleText(getString(titleResId));
	}

	protected final void setTitleText(String title) {
		// titleView stays null until this method runs, so subclasses that use the field directly
		// need to set a title first.
		titleView = titleLayout.findViewById(R.id.titleText);
		titleView.setText(title);
	}

	protected final View addTextButtonById(int titleResId) {
		return addTextButton(getString(titleResId));
	}

	protected final View addTextButton(String title) {
		return ViewUtils.addTextButton(activity, titleLayout, title);
	}

	protected final View addIconButtonById(@DrawableRes int iconResId) {
		return addLeftIconButton(getResources().getDrawable(iconResId));
	}

	protected final View addRightIconButtonById(@DrawableRes int iconResId) {
		return addRightIconButton(getResources().getDrawable(iconResId));
	}

	protected final View addLeftIconButton(Drawable icon) {
		return ViewUtils.addLeftIconButton(activity, titleLayout, icon);
	}

	protected final View addRightIconButton(Drawable icon) {
		return ViewUtils.addRightIconButton(activity, titleLayout, icon);
	}

	/**
	 * Registers this fragment as the listener, so the subclass's onClick decides what the back
	 * button does.
	 */
	protected final View addBackButton() {
		View v = addIconButtonById(R.drawable.back);
		v.setOnClickListener(this);
		return v;
	}
}
