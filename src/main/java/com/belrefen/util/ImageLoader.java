package com.belrefen.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载
 */
public final class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url, int defaultResId) {
        Glide.with(view.getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(view);
    }
}
