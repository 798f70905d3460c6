/*
 * A simple page with a back button and one button. That button opens the client download address
 * through an ACTION_VIEW intent, which lets the system pick a handler such as a browser.
 */
package com.belrefen.zhibo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.zhibo.R;

public class MoreCourseFragment extends AbsTitledFragment {
	/** 客户端apk的下载地址 */
	public static final String DOWNLOAD_URL = "http://www.edu-portal.example/dl/client.apk";

	@Override
	public void onInit() {// 初始化views
		rootView.findViewById(R.id.btGoWangxiao).setOnClickListener(this);
		this.addBackButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {// 点击事件
		int id = v.getId();
		if (id == R.id.btGoWangxiao) {
			Uri uri = Uri.parse(DOWNLOAD_URL);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

		// This is a separate check rather than an else, but a view has only one id, so at most one
		// branch runs.
		if (id == R.id.gen_btn_topleft) {
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.zb_fm_more_course;
	}

}
