/*
 * Shows one live course inside an order list. findViews looks up the cover, title, time, teacher
 * and price views, and bindData, which needs those views already found, fills them from a
 * LiveCourseInfo.
 */
package com.belrefen.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.R;

/**
 * 订单直播item
 * 
 */
public class OrderZhiboItem extends AbsLinearLayout {
	private ImageView coverImage;
	private TextView titleText, timeText, teacherText, priceText;

	public OrderZhiboItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViews() {
		coverImage = (ImageView) findViewById(R.id.od_cover_img);
		titleText = (TextView) findViewById(R.id.od_title_text);
		timeText = (TextView) findViewById(R.id.od_time_text);
		teacherText = (TextView) findViewById(R.id.od_teacher_text);
		priceText = (TextView) findViewById(R.id.od_price_text);
	}

	@Override
	protected void bindData(Object obj) {
		// The object must be a LiveCourseInfo; any other type throws ClassCastException here.
		LiveCourseInfo detail = (LiveCourseInfo) obj;
		titleText.setText(detail.title);
		timeText.setText(detail.getTimeText());
		teacherText.setText(detail.teacher);
		// The price is shown as it is after a yuan sign, so a price of 99 reads "￥99".
		priceText.setText("￥" + detail.price);
		// Glide shows the loading picture until the cover URL has loaded.
		Glide.with(getContext()).load(detail.coverUrl)
				.placeholder(com.belrefen.zhibo.R.drawable.loading_pic).into(coverImage);
	}

	@Override
	protected void initListeners() {
	}

}
