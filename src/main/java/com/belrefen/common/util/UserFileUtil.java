/*
 * Lists a student's record files and reads each one's duration. Two static fields hold shared
 * state: records, rebuilt on every listing, and fileCache, which maps uploaded files to server
 * paths. getDuration and getFilePath do not throw for a bad or unknown file; they return 0 and ""
 * instead.
 */
package com.belrefen.common.util;

import android.content.Context;

import com.belrefen.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's local study records: files under records/<studentId>/, each holding the studied milliseconds on its
 * first line. fileCache maps a record already uploaded to the path the server gave it.
 */
public class UserFileUtil {

    /**
     * Not filled by this class. Lookups use File equality, so the key and the query must use the
     * same path.
     */
    public static final Map<File, String> fileCache = new HashMap<>();
    /**
     * getUserFiles replaces this list wholesale and never appends to it.
     */
    public static List<UserFileUtil> records = new ArrayList<>();

    private final File file;

    UserFileUtil(File file) {
        this.file = file;
    }

    private static File getRecordDir(Context context, String studentId) {
        return new File(FileUtil.getDir(context, "records"), studentId);
    }

    public static File[] getUserFiles(Context context, String studentId) {
        File[] files = getRecordDir(context, studentId).listFiles();
        // listFiles returns null when the directory is missing or unreadable; an empty array keeps
        // the loop and the callers working.
        if (files == null) {
            files = new File[0];
        }
        List<UserFileUtil> list = new ArrayList<>();
        for (File f : files) {
            list.add(new UserFileUtil(f));
        }
        // A new list is swapped in, so a previous list still held by a caller is left unchanged.
        records = list;
        return files;
    }

    /** The server path of an uploaded record, or "" when it was not uploaded. */
    public static String getFilePath(Context context, File file) {
        String path = file == null ? null : fileCache.get(file);
        return path == null ? "" : path;
    }

    public long getDuration() {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // A first line of " 3600000 " gives 3600000.
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
