/*
 * Title and url of the video held in MediaManager.currentVideo; PlayerViewGroup plays it only when
 * the url is non-null.
 */
package com.belrefen.zhibo.media.videoplayer;

/**
 * 要播放的视频
 */
public class VideoInfo {

    public String title;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
