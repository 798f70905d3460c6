/*
 * File helpers for the app's own storage: find or make a named folder, total the size of a file
 * tree, and write text.
 */
package com.belrefen.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtil {

    /** A folder of the app's own (external if there is one, else internal) files, made if missing. */
    public static File getDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, which is why
        // internal storage is the fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // mkdirs also creates any missing parents. Its result is ignored and the folder is
            // returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    /** Size in bytes of a file, or of all files under a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error, which counts as zero. Subfolders are summed
        // recursively.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static void writeString(File file, String text) throws IOException {
        // FileOutputStream replaces any existing content. try-with-resources closes the stream
        // even when the write throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
