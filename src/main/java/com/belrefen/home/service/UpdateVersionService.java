/*
 * Downloads an APK update in the background with resumable byte-range requests, then opens the
 * system installer for it. onHandleIntent picks the URL and target path and reads the saved byte
 * count. It then either installs a finished file at once or shows a notification and calls
 * download. download blocks on the HTTP call and writes the body into the file at the saved
 * offset, storing progress in preferences under the URL after every chunk and updating one
 * notification with id 24. Errors cancel that notification and are passed to the listener when one
 * is set.
 */
package com.belrefen.home.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.faq.R;
import com.belrefen.home.api.HomeApi;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import okhttp3.ResponseBody;

public class UpdateVersionService extends IntentService {
    /**
     * Default source, replaced in onHandleIntent when the intent carries a download_url extra; it
     * also serves as the preference key for saved progress.
     */
    private String downloadUrl = ApiConfig.HOST + "dl/tiku_kjzc.apk";
    private String apkFileName = "/kuaiJi.apk";
    /**
     * Set in onHandleIntent before download runs; download and writeResponseBody both rely on it.
     */
    private String apkPath;
    private UpdateListener listener;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * IntentService needs a name for its worker thread; onHandleIntent runs there, one intent at a
     * time.
     */
    public UpdateVersionService() {
        super("InitializeService");
    }

    /**
     * Creates the low-importance channel on Android 8.0 and later, since notifications there need
     * one, then posts a connecting notice whose builder and id the progress updates reuse.
     */
    private void showConnectingNotification(int progress) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("updateVersion", "updateVersion", NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, "updateVersion");
        notificationBuilder.setContentTitle("开始下载")
                .setContentText("正在连接服务器")
                .setSmallIcon(com.belrefen.account.R.drawable.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        notificationManager.notify(24, notificationBuilder.build());
    }

    //安装
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    public void download(long start) {
        File file = new File(apkPath);

        // The Range header asks the server only for bytes from start onward; blockingSubscribe
        // keeps the worker thread here until the stream ends or fails, so onHandleIntent does not
        // return early.
        HttpClientFactory.getInstance().create(HomeApi.class)
                .downloadFile(downloadUrl, "bytes=" + start + "-")
                .blockingSubscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object value) {
                        writeResponseBody((ResponseBody) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.toString());
                        }
                        notificationManager.cancel(24);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void writeResponseBody(ResponseBody body) {
                        InputStream inputStream = null;
                        RandomAccessFile randomAccessFile = null;
                        try {
                            byte[] buffer = new byte[2048];
                            long fileSize = body.contentLength();
                            long savedBytes = start;
                            inputStream = body.byteStream();
                            File file = new File(apkPath);
                            File apkDir = file.getParentFile();
                            if (!apkDir.exists()) {
                                apkDir.mkdirs();
                            }

                            // Mode rwd makes each write reach storage synchronously, before the
                            // byte count is stored in preferences.
                            randomAccessFile = new RandomAccessFile(file, "rwd");
                            // A fresh download sizes the file to the reported content length so
                            // the percent below has a full-size denominator; a resumed one keeps
                            // the length set earlier, since the body then holds only the remaining
                            // bytes.
                            if (start == 0) {
                                randomAccessFile.setLength(Math.max(fileSize, 0));
                            }
                            randomAccessFile.seek(start);

                            int percent = 0;
                            int lastpercent = 0;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                randomAccessFile.write(buffer, 0, read);
                                savedBytes = savedBytes + read;

                                // Saved after every chunk so a later run can seek to this offset
                                // and resume.
                                PrefsUtil.putLong(UpdateVersionService.this, downloadUrl, savedBytes);
                                // Example: a file preset to 4,000,000 bytes with 1,000,000 saved
                                // gives 25.
                                percent = (int) ((100 * savedBytes) / (randomAccessFile.length()));

                                // Posting only when the whole percent changes keeps notification
                                // updates to about one hundred per download.
                                if (percent > 0 && percent != lastpercent) {
                                    notificationBuilder.setContentTitle("正在下载：新版本...")
                                            .setContentText(String.format(Locale.CHINESE, "%d%%", percent))
                                            .setProgress(100, percent, false)
                                            .setWhen(System.currentTimeMillis());

                                    Notification notification = notificationBuilder.build();
                                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                                    notificationManager.notify(24, notification);
                                }
                                lastpercent = percent;
                            }
                            if (listener != null) {
                                listener.onComplete();
                            }
                            installApk(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e.toString());
                            }
                            notificationManager.cancel(24);
                        } finally {
                            try {
                                if (randomAccessFile != null) {
                                    randomAccessFile.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the next run fetches the manager again in showConnectingNotification.
        notificationManager = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && null != intent.getExtras()) {
            downloadUrl = intent.getExtras().getString("download_url");
        }
        apkPath = FileUtil.getDir(this, "apk").getPath() + apkFileName;
        File apk = new File(apkPath);
        int percent = 0;
        long start = 0;
        // An existing non-empty file means an earlier attempt; its stored byte count, read with 0
        // as fallback, becomes the resume offset.
        if (apk.exists() && apk.length() > 0) {
            start = PrefsUtil.getLong(this, downloadUrl, start);
            percent = (int) ((100 * start) / apk.length());
            // When the stored count equals the file length the download already finished, so it
            // installs without any network call.
            if (start == apk.length()) {
                installApk(apk);
                return;
            }
        }
        showConnectingNotification(percent);
        download(start);
    }

    public interface UpdateListener {
        void onError(String error);

        void onComplete();
    }
}
