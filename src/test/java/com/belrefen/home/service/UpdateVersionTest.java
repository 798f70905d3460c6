/*
 * Checks UpdateVersionService's APK download, including resuming from a saved offset, and the
 * UpdateVersionView buttons. setUp points url at the APK under ApiConfig's base URL and deletes
 * the target file, so each download starts with no file unless a test writes one. download runs
 * the service's onHandleIntent on a worker thread, waits for it to end and returns the next
 * started activity, the install request. served fetches the same URL directly, so the file can be
 * compared byte for byte.
 */
package com.belrefen.home.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.PrefsUtil;
import com.belrefen.faq.R;
import com.belrefen.home.view.UpdateVersionView;
import com.belrefen.util.FileUtil;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The APK download (with resume) and the update dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

    private String url;
    private File apk;

    @Before
    public void setUp() {
        TestEnv.setUp();
        url = ApiConfig.getBaseUrl() + "dl/tiku_kjzc.apk";
        apk = new File(FileUtil.getDir(RuntimeEnvironment.getApplication(), "apk"), "kuaiJi.apk");
        // delete returns false when the file is absent, which is ignored.
        apk.delete();
    }

    private Intent download() throws Exception {
        UpdateVersionService service = Robolectric.setupService(UpdateVersionService.class);
        Intent intent = new Intent().putExtra("download_url", url);
        // onHandleIntent runs on its own thread, not the main one, and waitUntil polls until that
        // thread ends; its result is not asserted, so an unfinished download shows up in the
        // checks below.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        TestEnv.waitUntil(() -> !worker.isAlive());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private byte[] served() throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1; the loop would also stop on 0, which a non-empty buffer
            // does not get.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void downloadsTheApkAndOffersInstall() throws Exception {
        Intent install = download();
        // The install intent carries the APK MIME type and points at the downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(served(), java.nio.file.Files.readAllBytes(apk.toPath()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 24 must end showing 100%.
        assertEquals("100%", shadowOf(shadowOf(nm).getNotification(24)).getContentText());
    }

    @Test
    public void resumesFromTheSavedOffset() throws Exception {
        byte[] all = served();
        // Sets up a half-done download: the file already has the full length N, only its first
        // 1000 bytes hold data and the rest are zeros, and 1000 is stored under the url. For the
        // file to equal all, the service must write bytes 1000 to N-1 at their own offsets.
        apk.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(all.length);
            f.write(all, 0, 1000);
        }
        PrefsUtil.putLong(RuntimeEnvironment.getApplication(), url, 1000);
        download();
        assertArrayEquals(all, java.nio.file.Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateViewButtonsReportTheirCodes() {
        UpdateVersionView view = (UpdateVersionView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.ixberix.tiku.kjzc.R.layout.view_update_version, null);
        List<Short> codes = new ArrayList<>();
        // Records each code in click order.
        view.setOnListener((code, params) -> codes.add(code));
        view.setTexts("新版本", "2.0", "修复问题");
        // Two-button mode first, where done reports -1 and cancel -2; after switching to the
        // single button, confirm reports -3, giving [-1, -2, -3].
        view.showDoubleButtons(com.ixberix.tiku.kjzc.R.string.home_update_later, com.ixberix.tiku.kjzc.R.string.home_update_now);
        view.findViewById(R.id.btn_done).performClick();
        view.findViewById(R.id.btn_cancel).performClick();
        view.setSingleBtn(com.ixberix.tiku.kjzc.R.string.home_update_now);
        view.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[-1, -2, -3]", codes.toString());
    }
}
