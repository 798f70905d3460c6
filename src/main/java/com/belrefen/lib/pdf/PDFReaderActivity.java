/*
 * Shows a title and every page of a PDF as images in a vertical scroll. A path beginning with http
 * is first downloaded into the cache directory and rendered once the download finishes. Any other
 * non-null path is rendered directly, and a null path shows only the title. A download or render
 * failure adds an error line below whatever is already shown.
 */
package com.belrefen.lib.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrefen.util.net.FileDownloader;
import com.belrefen.util.network.download.DownloadListener;

import java.io.File;

/**
 * 讲义阅读：标题与 PDF 的各页（网址先下载到缓存）
 */
public class PDFReaderActivity extends Activity {

    private LinearLayout pages;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android requires for
     * starting an activity from such a context.
     */
    public static void open(Context context, String path, String title) {
        Intent intent = new Intent(context, PDFReaderActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and the pages share one vertical layout inside the ScrollView, so the whole
        // document scrolls together.
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        pages.addView(title);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        String path = getIntent().getStringExtra("path");
        // Only the prefix is checked, so https links are downloaded too.
        if (path != null && path.startsWith("http")) {
            // The file name comes from the url's hash, so the same url always maps to the same
            // cache file.
            final File file = new File(getCacheDir(), "pdf_" + Math.abs(path.hashCode()) + ".pdf");
            FileDownloader downloader = new FileDownloader(path, file);
            downloader.setDownloadListener(new DownloadListener() {
                public void onStart() {
                }

                public void onProgress(long downloadedSize, long totalSize) {
                }

                // Rendering starts only after the download finishes; start, progress and cancel do
                // nothing.
                public void onFinish() {
                    render(file);
                }

                public void onCancel() {
                }

                public void onError(Exception e) {
                    showError();
                }
            });
            downloader.start();
        } else if (path != null) {
            render(new File(path));
        }
    }

    private void render(File file) {
        // try-with-resources closes the renderer; any failure while opening or rendering appends
        // the error text, and pages added before it stay.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each page is scaled to the screen width, keeping its aspect ratio, e.g. a 612 by
                // 792 page on a 1080 px screen gives 1080 by 1397 px. Math.max prevents a division
                // by zero.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / Math.max(1, page.getWidth()),
                        Bitmap.Config.ARGB_8888);
                // The new bitmap starts transparent, so it is filled white before the page is
                // drawn onto it.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next openPage because PdfRenderer allows only one
                // open page at a time.
                page.close();
                ImageView image = new ImageView(this);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (Exception e) {
            showError();
        }
    }

    /**
     * Appends the message, so the title and any pages already rendered stay visible.
     */
    private void showError() {
        TextView error = new TextView(this);
        error.setText("讲义无法打开");
        pages.addView(error);
    }
}
