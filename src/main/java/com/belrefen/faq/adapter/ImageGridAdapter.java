/*
 * Grid adapter for the picked ImageItems. Each thumbnail loads from a server upload path, an http
 * URL or a local file, chosen by the path's form.
 */
package com.belrefen.faq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrefen.api.ApiUrls;
import com.belrefen.app.AppConfig;
import com.belrefen.camera.ImageItem;
import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.faq.R;
import com.belrefen.util.ImageLoader;

import java.util.List;

public class ImageGridAdapter extends CommonListAdapter<ImageItem> {

    public ImageGridAdapter(List<ImageItem> datas) {
        super(datas);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_checked_img;
    }

    @Override
    protected void bindItem(View itemView, int position) {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_grid_image);
        ImageItem item = dataList.get(position);
        // An item with no path leaves the view unchanged.
        if (item == null || item.path == null) {
            return;
        }
        if (FaqDraft.isUploadedImage(item.path)) {
            // Uploaded images are set to a 60 dp square: with density 2.0 that is (int)(2.0 × 60)
            // = 120 px per side.
            int imageSize = (int) (AppConfig.density * 60.0F);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            ImageLoader.loadImage(imageView, ApiUrls.buildImageUrl(FaqDraft.trimLeadingSlash(item.path)));
        } else if (FaqDraft.isHttpUrl(item.path)) {
            ImageLoader.loadImage(imageView, FaqDraft.trimLeadingSlash(item.path));
        } else {
            // Any other path is loaded as a local file after trimLeadingSlash.
            ImageLoader.loadLocalImage(imageView, FaqDraft.trimLeadingSlash(item.path));
        }
    }
}
