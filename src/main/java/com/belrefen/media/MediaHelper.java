package com.belrefen.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrefen.goods.model.ResourceWrapper;

import java.util.List;

/**
 * 播放商品中的视频资源（交给系统的视频播放器）
 */
public class MediaHelper {

    public static void play(List resources, ResourceWrapper item, Activity activity, boolean isBought) {
        if (item == null || item.getResource() == null || TextUtils.isEmpty(item.getResource().getVideoUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.getResource().getVideoUrl()), "video/*");
        intent.putExtra("title", item.getResource().getTitle());
        activity.startActivity(intent);
    }
}
