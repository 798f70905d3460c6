/*
 * Binds a course item to a list row. initViews caches the child views once, and bindData fills
 * them from the cast item: the title, the price with a currency sign, teacher and time through
 * format strings, and the cover image loaded by Glide. releaseData holds nothing to release.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.tiku.R;
import com.belrefen.tiku.bean.VipZhiboItem;
import com.belrefen.util.ui.view.AbsRelativeLayout;

/**
 * 类描述：VIP直播课条目控件
 * 
 */
public class VipZhiboItemView extends AbsRelativeLayout {

	private TextView titleView, priceView, teacherView, timeView;
	private ImageView backgroundImage;
	private VipZhiboItem zhiboItem;

	public VipZhiboItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		priceView = (TextView) findViewById(R.id.tv_price);
		teacherView = (TextView) findViewById(R.id.tv_teacher);
		timeView = (TextView) findViewById(R.id.tv_time);
		backgroundImage = (ImageView) findViewById(R.id.img_zhibo_bg);
	}

	@Override
	protected void bindData(Object object) {
		// bindData assumes the adapter passes a VipZhiboItem. Any other object throws
		// ClassCastException here, before any view is touched.
		zhiboItem = (VipZhiboItem) object;

		/** 标题 **/
		titleView.setText(zhiboItem.title);

		/** 价格 **/
		priceView.setText("￥" + zhiboItem.price);

		/** 讲师 **/
		String teacher = context.getString(R.string.tk_vip_zhibo_teacher,
		        zhiboItem.teacher);
		// The format string adds the fixed label around the teacher name, so the raw field is
		// never shown on its own.
		teacherView.setText(teacher);

		/** 直播时间 **/
		String time = context.getString(R.string.tk_vip_zhibo_time,
		        zhiboItem.getTimeText());
		// The time text comes from the item's own getTimeText, wrapped by a format string in the
		// same way as the teacher.
		timeView.setText(time);

		/** 直播封面 **/
		Glide.with(context).load(zhiboItem.coverUrl)
		        .placeholder(R.drawable.loading_pic)
		        .into(backgroundImage);

	}

	@Override
	protected void releaseData() {

	}

}
