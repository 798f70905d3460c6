/*
 * Shows a QR code image fetched by QrCodeTask, plus a button that opens the app download URL with
 * an ACTION_VIEW intent. The task restarts on every resume, and its result callback loads the
 * returned image URL into the view with Glide.
 */
package com.belrefen.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.StatUtil;
import com.belrefen.home.task.QrCodeTask;
import com.belrefen.util.task.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

/**
 * 二维码下载
 *
 */
public class QrCodeFragment extends AbsTitledFragment implements LoadStateListener {

	private ImageView qrImage;

	/**
	 * The URL is built from ApiConfig.HOST, so the download comes from the same host as the API
	 * calls.
	 */
	public static final String DOWNLOAD_URL = ApiConfig.HOST + "dl/app.apk";

	private QrCodeTask qrTask;

	@Override
	public void onInit() {
		addBackButton();
		qrImage = (ImageView) rootView.findViewById(R.id.ivQrcode);
		rootView.findViewById(R.id.btGoDownload).setOnClickListener(this);
		StatUtil.onEvent(activity, "PageQRCode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gen_btn_topleft:
				finish();
				break;
			case R.id.btGoDownload:
				Uri uri = Uri.parse(DOWNLOAD_URL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each onResume call cancels the running QR task, if any, and starts a fresh one with id 1.
		if (qrTask != null) {
			qrTask.cancel();
		}
		qrTask = new QrCodeTask(this, (short) 1);
		qrTask.start();
	}

	@Override
	public void onTaskResult(short id) {
		// This reads the task stored in qrTask. That is always the latest one started, because
		// onResume replaces the field before starting it.
		Glide.with(this).load(qrTask.getQrCodeUrl()).into(qrImage);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_fm_qrcode;
	}

}
