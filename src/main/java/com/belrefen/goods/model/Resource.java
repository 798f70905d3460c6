/*
 * A Gson-mapped resource with independent 0/1 video and PDF flags, each true only for 1, plus URLs
 * for both kinds and a raw file size.
 */
package com.belrefen.goods.model;

import com.belrefen.common.util.StorageUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 资源：视频或讲义（PDF）
 */
public class Resource {
    private long id;
    private String title;
    @SerializedName("is_video")
    private int video;
    @SerializedName("is_pdf")
    private int pdf;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("pdf_url")
    private String pdfUrl;
    @SerializedName("file_size")
    private long fileSize;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideo() {
        return video == 1;
    }

    public boolean isPdf() {
        return pdf == 1;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getFileSize() {
        // The raw file_size is turned into display text by StorageUtil.formatSize on every read.
        return StorageUtil.formatSize(fileSize);
    }
}
