/*
 * Downloads the current paper's PDF handout to local storage, shows the download's progress and
 * then opens the file in the PDF reader. onInit reads the paper from the shared AppState, fills in
 * the header, title and size, and builds and starts a FileDownloader. The inner DownloadCallback
 * drives the rest: progress moves the bar, finishing opens the reader and closes the screen, and
 * an error shows a toast and closes the screen. Leaving in any way runs onRelease, which cancels a
 * download that has not finished and deletes its partial file.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrefen.common.util.StorageUtil;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.lib.pdf.PDFReaderActivity;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Paper;
import com.belrefen.util.net.FileDownloader;
import com.belrefen.util.network.download.DownloadListener;
import com.belrefen.util.ui.view.RoundRectButton;

import java.io.File;

public class ChapterDocDownloadFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView headerTitleText;
	private TextView titleText;
	private TextView sizeText;
	private ProgressBar progressBar;
	private RoundRectButton stopButton;
	private FileDownloader downloader;
	private Paper paper;
	private Paper.DocInfo docInfo;
	private File pdfFile;

	@Override
	public void onInit() {
		paper = AppState.getInstance().currentPaper;
		// Without a paper or its doc info the screen closes before any view is looked up, so the
		// code below can rely on docInfo being set.
		if (paper == null || paper.getDocInfo() == null) {
			finish();
			return;
		}
		docInfo = paper.getDocInfo();
		headerTitleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText = (TextView) rootView.findViewById(R.id.tk_download_title_text);
		sizeText = (TextView) rootView.findViewById(R.id.tk_download_size_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.tk_download_progress);
		// A maximum of 100 matches the percentage that onProgress computes.
		progressBar.setMax(100);
		
		stopButton = (RoundRectButton) rootView.findViewById(R.id.tk_download_stop_btn);
		stopButton.setColors(0xffffb457, 0xfffcaf50, 0xffffb457);
		stopButton.setOnClickListener(this);
		
		rootView.findViewById(R.id.gen_btn_topleft).setOnClickListener(this);

		headerTitleText.setText(paper.getName());
		titleText.setText(paper.getName());
		sizeText.setText(StorageUtil.formatSize(docInfo.getSize()));
		
		// The file name comes from the paper id, so paper 42 is saved as 42.pdf under the
		// handout/pdf download directory, and the same paper always maps to the same file.
		pdfFile = new File(StorageUtil.getDownloadDir(activity, "handout/pdf"), paper.getId() + ".pdf");
		downloader = new FileDownloader(docInfo.getUrl(), pdfFile);
		downloader.setDownloadListener(new DownloadCallback());
		downloader.start();
	}

	
	/**
	 * The callback is an inner class, so it uses the fragment's views, pdfFile and activity
	 * directly; onStart and onCancel do nothing.
	 */
	class DownloadCallback implements DownloadListener {
		
		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(long downloadedSize, long totalSize) {
			// The multiplication is done in long before the division, which keeps large sizes from
			// overflowing: 512 of 2048 bytes gives 512*100/2048 = 25. A total of zero or less
			// shows 0 and avoids a division by zero.
			progressBar.setProgress(totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0);
		}

		@Override
		public void onFinish() {
			// With a null activity nothing happens: the reader is not opened and the fragment is
			// not finished.
			if (activity != null) {
				PDFReaderActivity.open(activity, pdfFile.getAbsolutePath(), docInfo.getTitle());
				finish();
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(Exception e) {
			// A failed download is reported and the screen closes, as the stop button does.
			if (activity != null) {
				showToast(activity.getString(R.string.gen_network_error));
				finish();
			}
		}

	}
	@Override
	protected int getLayoutId() {
		return R.layout.tk_chapter_doc_download;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons only close the screen; the download itself is stopped in onRelease.
		if (id == R.id.gen_btn_topleft) {
			finish();
		} else if (id == R.id.tk_download_stop_btn) {
			finish();
		}
	}

	@Override
	public void onRelease() {
		// A download that has finished is left alone, so the file the reader was given stays on
		// disk; only an unfinished download is cancelled and its partial file removed.
		if (downloader != null && !downloader.isFinished()) {
			downloader.cancel();
			if (pdfFile != null) {
				if (pdfFile.exists()) {
					pdfFile.delete();
				}
			}
		}
	}

}
