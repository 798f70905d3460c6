/*
 * Gson fills the private fields straight from JSON, reading title into name and doc into docInfo.
 * No setters exist, so a Paper only gets its values by parsing.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

/**
 * 试卷
 */
public class Paper {
    private int id;
    @SerializedName("title")
    private String name;
    private int type;
    private int time;
    /**
     * Left null when the JSON has no doc key, so getDocInfo may return null.
     */
    @SerializedName("doc")
    private DocInfo docInfo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 1 模拟卷，2 历年真题 */
    public int getType() {
        return type;
    }

    /** 答题时间（分钟） */
    public int getTime() {
        return time;
    }

    public DocInfo getDocInfo() {
        return docInfo;
    }

    /** 讲义 */
    public static class DocInfo {
        private String title;
        private String url;
        private long size;

        public long getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
