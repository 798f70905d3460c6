/*
 * A routed screen that opens the system image picker as soon as its content is set up. It copies
 * the picked image into the app's image directory and appends it to the FAQ draft's selected
 * images. Whatever the outcome, the screen closes once the picker returns.
 */
package com.belrefen.faq.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.camera.ImageItem;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.util.FileUtil;
import com.ixberix.tiku.kjzc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图：系统选图后复制到本地文件，加入草稿的图片
 */
@Route(path = "/faq/album_img")
public final class AlbumImgActivity extends BaseTitleBarActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.faq_album_img;
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.faq_album));
        // Request code 2 is matched in onActivityResult; a different value there would drop every
        // pick.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, skips the copy but still reaches finish.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Named by the current milliseconds, so each pick gets a new file, saved as .jpg
            // whatever the source format.
            File file = new File(FileUtil.getDir(this, "image"), System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The image is added to the draft only after the whole copy succeeded; on
                // IOException it is not added.
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                FaqDraft.selectedImages.add(item);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs for every result, so this screen never stays open after the picker closes.
        finish();
    }
}
