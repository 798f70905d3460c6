/*
 * Streams an HTTP GET response into a file in 8 KB chunks and posts start, progress, finish,
 * cancel or error to a listener on the main thread. The copy loop polls the volatile cancelled
 * flag, and finished is set when run ends. start() resets both flags and passes the instance to
 * HttpClientFactory.execute, so one instance can be run again.
 */
package com.belrefen.util.net;

import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.network.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GETs a URL into a file: download() on the calling thread, or start() in the background with a listener.
 */
public class FileDownloader implements Runnable {

    private String url;
    private File file;
    private DownloadListener listener;
    /**
     * Volatile so that a cancel from the main thread is seen by the download thread.
     */
    private volatile boolean cancelled;
    private volatile boolean finished;

    public FileDownloader() {
    }

    public FileDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancelled = false;
        finished = false;
        HttpClientFactory.getInstance().execute(this);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Start is always posted first. Failures are already reported inside download, so run only
        // adds cancel or finish.
        notify(listener, 0, 0, 0, null);
        boolean ok = download(url, file, listener);
        // Set whether the download succeeded, failed or was cancelled.
        finished = true;
        // Cancel is checked before ok, so a cancel that arrives after the last chunk still reports
        // onCancel instead of onFinish.
        if (cancelled) {
            notify(listener, 3, 0, 0, null);
        } else if (ok) {
            notify(listener, 2, 0, 0, null);
        }
    }

    /**
     * Returns true when the whole body was written to dest.
     */
    public boolean download(String url, File dest, DownloadListener l) {
        // Runs on the caller's thread and shares this instance's cancelled flag, so cancel() stops
        // a direct call too.
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientFactory.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status takes the same IOException path and reaches onError.
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // OkHttp gives -1 when the length is unknown, and that value is passed to onProgress
            // as the total.
            long total = body.contentLength();
            long done = 0;
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates dest, and a cancelled run leaves the bytes written so far
            // in it.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked only after each read returns, so a stalled read delays the cancel.
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // One post per read, so a 1 MB body (1048576 / 8192) yields at least 128
                    // progress calls.
                    notify(l, 1, done, total, null);
                }
            }
            return true;
        } catch (IOException e) {
            notify(l, 4, 0, 0, e);
            return false;
        }
    }

    private static void notify(final DownloadListener l, final int what, final long done, final long total, final Exception e) {
        // With no listener, events are silently dropped.
        if (l == null) {
            return;
        }
        HttpClientFactory.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Codes are 0 start, 1 progress, 2 finish and 3 cancel; any other value is an
                // error.
                switch (what) {
                    case 0: l.onStart(); break;
                    case 1: l.onProgress(done, total); break;
                    case 2: l.onFinish(); break;
                    case 3: l.onCancel(); break;
                    default: l.onError(e); break;
                }
            }
        });
    }
}
