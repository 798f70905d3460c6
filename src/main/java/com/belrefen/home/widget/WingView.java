/*
 * A side panel with an icon, a label, a count and a unit, styled for one of two modes: answering
 * questions or signing in. Each constructor inflates the layout into this view and caches the four
 * children. setType restyles all of them for the chosen mode and resets the count. setCount only
 * replaces the count text, so the styling set by setType stays. setEnabled passes the enabled
 * state on to the count text as well.
 */
package com.belrefen.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberix.tiku.kjzc.R;

/**
 * 两翼视图，分为答题和签到两种类型
 */
public class WingView extends LinearLayout {

	/**
	 * 答题
	 */
	public static final short TYPE_ANSWER = 1;
	/**
	 * 签到
	 */
	public static final short TYPE_SIGNIN = 2;

	private ImageView typeIcon;
	private TextView typeText, countText;
	private TextView unitText;

	public WingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public WingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		View root = LayoutInflater.from(context).inflate(R.layout.home_wing,
				this);
		typeIcon = (ImageView) root.findViewById(R.id.wing_type_img);
		typeText = (TextView) root.findViewById(R.id.wing_type_text);
		countText = (TextView) root.findViewById(R.id.count_text);
		unitText = (TextView) root.findViewById(R.id.unit_text);
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            {@link #TYPE_ANSWER} 及 {@link #TYPE_SIGNIN}
	 */
	public void setType(short type) {

		// Only the two TYPE_ constants are accepted. Any other value throws
		// IllegalArgumentException before the count is reset.
		if (type == TYPE_ANSWER) {
			typeIcon.setImageResource(R.drawable.sum_pen);
			typeText.setText(R.string.home_answer);
			// Resource 0 removes any background left by an earlier sign-in styling, so switching
			// from sign-in back to answer restores the plain look.
			countText.setBackgroundResource(0);
			countText.setTextColor(0xFF9ACFF4);
			countText.setGravity(Gravity.LEFT);
			unitText.setText(R.string.home_answer_unit);
		} else if (type == TYPE_SIGNIN) {
			typeIcon.setImageResource(R.drawable.sum_doques);
			typeText.setText(R.string.home_signin);
			countText.setBackgroundResource(R.drawable.sel_signin);
			countText.setTextColor(Color.WHITE);
			countText.setGravity(Gravity.CENTER_HORIZONTAL);
			unitText.setText(R.string.home_signin_unit);
		} else {
			throw new IllegalArgumentException("wrong type");
		}
		// Every successful type change starts the count at "0". A count set before setType is
		// therefore overwritten.
		setCount("0");
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The count text gets the same enabled state as the panel, so a state-dependent background
		// on it, such as the sign-in one, can follow the panel.
		countText.setEnabled(enabled);
	}

	/**
	 * 设置计数
	 * 
	 * @param count
	 */
	public void setCount(CharSequence count) {
		countText.setText(count);
	}

}
