/*
 * Shows one of the draft's selected images at full size and lets the user delete it. The index
 * comes from the "position" extra. Deleting removes that entry from FaqDraft.selectedImages, marks
 * the draft as modified and closes the screen.
 */
package com.belrefen.faq.activity;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.api.ApiUrls;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.util.ImageLoader;
import com.ixberix.tiku.kjzc.R;

/**
 * 查看草稿中第 position 张图片，可删除
 */
@Route(path = "/faq/browse_img")
public final class BrowseImgActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private int position;

    @Override
    protected int getContentLayoutId() {
        return R.layout.faq_browse_img;
    }

    @Override
    protected void initContent() {
        // Defaults to 0 when the extra is absent, and selectedImages must hold an entry at this
        // index or get throws.
        position = getIntent().getIntExtra("position", 0);
        String path = FaqDraft.selectedImages.get(position).path;
        ImageLoader.loadImage((ImageView) findViewById(R.id.faq_browse_image),
                FaqDraft.isUploadedImage(path) ? ApiUrls.buildImageUrl(FaqDraft.trimLeadingSlash(path)) : path);
        addRightText(getString(R.string.faq_delete)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FaqDraft.selectedImages.remove(position);
        FaqDraft.getInstance().setModified(true);
        finish();
    }
}
