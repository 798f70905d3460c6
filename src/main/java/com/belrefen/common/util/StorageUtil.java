/*
 * Builds app storage paths and formats byte sizes for display. The download, temp and
 * download-cache directories are created on access. The cache directories are only built as paths,
 * so callers create them when needed.
 */
package com.belrefen.common.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 存储：下载目录与大小显示
 */
public final class StorageUtil {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            // Below 1024 the exact count is shown: 500 gives 500B.
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // One decimal, rounded: 1536 gives 1.5KB.
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        // From 1048576 bytes up, for example 1048576 gives 1.0MB. There is no GB step, so larger
        // sizes keep counting in MB.
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /** 外部文件目录（没有时用内部目录）下的子目录，不存在则创建 */
    public static File getDownloadDir(Context context, String subDir) {
        // Null when external storage is unavailable, hence the fallback to internal storage.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), subDir);
        // mkdirs returns false both on failure and when the directory already exists, so its
        // result is not a success test.
        dir.mkdirs();
        return dir;
    }

    /** 应用缓存目录（含图片缓存）下的子目录 */
    public static File getAppCacheDir(Context context, String subDir) {
        return new File(context.getCacheDir(), subDir);
    }

    /** Glide 的磁盘缓存目录下的子目录 */
    public static File getImageCacheDir(Context context, String subDir) {
        return new File(getAppCacheDir(context, "image_manager_disk_cache"), subDir);
    }

    public static File getTempCacheDir(Context context, String subDir) {
        // A subDir of x ends up at <files>/temp/x, and that directory is created.
        return getDownloadDir(context, "temp/" + subDir);
    }

    public static File getDownloadCacheDir(Context context, String subDir) {
        return getDownloadDir(context, "download/" + subDir);
    }
}
