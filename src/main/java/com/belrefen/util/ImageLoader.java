/*
 * Thin Glide wrappers that load a URL or a local path into an ImageView, using the view's context
 * for the request.
 */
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
        // The same resource shows while loading and when loading fails.
        Glide.with(view.getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(view);
    }

    /** 本地图片：路径不带开头的 "/" */
    public static void loadLocalImage(ImageView view, String path) {
        Glide.with(view.getContext()).load("file:///" + path).into(view);
    }
}
