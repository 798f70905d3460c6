/*
 * Shows one news row in a list: findViews caches the title, info and picture views, then bindData
 * fills them from a ZixunItem. bindData uses those cached fields, so findViews must run before it.
 * initListeners is left empty because the row has no clickable parts of its own.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrefen.home.data.ZixunItem;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.ixberix.tiku.kjzc.R;

/**
 * 资讯列表条目
 */
public class ZixunListItemGroup extends AbsLinearLayout {

	private TextView titleText;
	private TextView infoText;
	private ImageView picImage;

	public ZixunListItemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViews() {

		titleText = (TextView) findViewById(R.id.zixunTitle);
		infoText = (TextView) findViewById(R.id.zixunInfo);
		picImage = (ImageView) findViewById(R.id.zixunPic);
	}

	@Override
	protected void bindData(Object data) {

		// If data is not a ZixunItem, the cast throws ClassCastException before any view changes.
		ZixunItem item = (ZixunItem) data;
		titleText.setText(item.getTitle());
		infoText.setText(item.getInfo());
		
		// DiskCacheStrategy.ALL keeps the downloaded image on disk for later rows with the same
		// URL, and the placeholder stays visible until the load finishes.
		Glide.with(getContext()).load(item.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.zixun_list_defpic).into(picImage);
	}

	@Override
	protected void initListeners() {
	}
}
