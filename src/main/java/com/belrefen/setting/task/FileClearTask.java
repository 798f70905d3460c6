/*
 * Background thread that works through a list of files in one of two ways: in mode 4096 it adds up
 * their sizes, and in any other mode it deletes them recursively, keeping anything whose path
 * contains "learnStatistics". When the work ends, run posts a message to a Handler bound to the
 * main looper, which calls the listener's onFinish with the mode and then the onFinished hook. The
 * volatile finished flag is shared across threads: the worker loop reads it, and cancel and the
 * handler set it. Callers construct the task, call start(), and may call cancel at any time to
 * stop before the next file and suppress the callback.
 */
package com.belrefen.setting.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrefen.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 清理本地缓存文件
 * 
 */
public class FileClearTask extends Thread {
	public interface OnFinishListener {
		public void onFinish(short code);
	}

	/**
	 * Running total that grows only in mode 4096; it is written on the worker thread and is
	 * complete once onFinish arrives.
	 */
	public long measuredBytes = 0;
	/**
	 * Starts true and is ANDed with each top-level delete result.
	 */
	public boolean success = true;// 成功失败
	protected volatile boolean finished = false;

	private int mode;
	private File[] files;
	private OnFinishListener listener;
	private Handler handler;
	
	/**
	 * Holds the mode and is handed back through onFinish, so one listener can tell tasks apart.
	 */
	private short code;

	public FileClearTask(File[] files, short mode, OnFinishListener listener) {
		this.listener = listener;
		this.code = mode;
		// Because the Handler uses the main looper, onFinish runs on the main thread whichever
		// thread builds or starts the task.
		handler = new FinishHandler(Looper.getMainLooper(), this.listener);
		this.files = files;
		this.mode = mode;
	}

	/**
	 * Recursively delete everything in {@code dir}, skipping paths that contain "learnStatistics".
	 */
	private final boolean deleteRecursive(File dir) {
		// Returns false for null, for a path that does not exist, and for directories named "." or
		// "..".
		if (dir != null) {
			if (!dir.exists()) {
				return false;
			}
			if (dir.isFile()) {
			    if (dir.getAbsolutePath().contains("learnStatistics")) {
                    return true;
                }
                return dir.delete();

            }
			if (!".".equals(dir.getName())) {
				if (!"..".equals(dir.getName())) {
					File[] files = dir.listFiles();
					// A null listing (unreadable directory or I/O error) or an empty one counts as
					// success, even if the delete itself fails.
					if (files == null || files.length == 0) {
						dir.delete();
						return true;
					}
					if (dir.getAbsolutePath().contains("learnStatistics")) {
					    return true;
					}
					// Results from the children are ignored, and the directory reports true
					// whether or not its own delete succeeds.
					int length = files.length;
					for (int i = 0; i < length; i++) {
						deleteRecursive(files[i]);
					}
					dir.delete();
					return true;

				}
			}
		}
		return false;
	}

	/**
	 * Runs on the caller's thread: the worker stops before its next file, the handler later
	 * ignores message 1, and onFinished is called right away.
	 */
	public void cancel() {
		finished = true;
		clearListener();
		onFinished();
	}

	public final void clearListener() {
		listener = null;
	}

	/**
	 * 按模式统计文件大小或删除文件
	 * 
	 */
	protected void clearFiles() {
		if (files != null) {
			if (files.length > 0) {

				for (File f : files) {
					// cancel() stops the work before the next file
					if (finished) {
						break;
					}
					// 4096 只统计大小，其他模式删除文件
					if (mode == 4096) {
						measuredBytes += FileUtil.getFileSize(f);
					} else {
						// Example: top-level results true, false, true leave success false.
						success &= deleteRecursive(f);
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		clearFiles();
		// Message 1 is posted whether or not the deletions succeeded, and after a cancel as well;
		// the handler then drops it.
		handler.sendEmptyMessage(1);
	}

	private class FinishHandler extends Handler {
		private WeakReference<OnFinishListener> listenerRef;

		public FinishHandler(Looper looper, OnFinishListener listener) {
			super(looper);
			listenerRef = new WeakReference<OnFinishListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			// The listener is held weakly. If it was collected, onFinish is skipped but onFinished
			// still runs. The reference is dropped after one delivery, and nothing is delivered
			// after cancel().
			if (msg.what == 1 && !finished) {
				finished = true;
				if (listenerRef != null) {
					if (listenerRef.get() != null) {
						listenerRef.get().onFinish(code);
						listenerRef.clear();
						listenerRef = null;
					}
				}
				onFinished();
			}
		}
	}

	/**
	 * Empty hook for subclasses, called from the handler on the main thread or from cancel on the
	 * caller's thread.
	 */
	public void onFinished() {

	}
}
