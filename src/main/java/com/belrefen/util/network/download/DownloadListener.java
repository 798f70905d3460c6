/*
 * Download lifecycle callbacks: start, progress with downloaded and total sizes, then finish,
 * cancel or error.
 */
package com.belrefen.util.network.download;

/**
 * Progress of a FileDownloader; called on the main thread.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(long downloadedSize, long totalSize);

    void onFinish();

    void onCancel();

    void onError(Exception e);
}
