/*
 * Process-wide holder pairing one Player with the video to play next; PlayerViewGroup.resume reads
 * currentVideo and opens its url.
 */
package com.belrefen.zhibo.media;

import com.belrefen.zhibo.media.videoplayer.Player;
import com.belrefen.zhibo.media.videoplayer.VideoInfo;

/**
 * 共享的播放器与待播放的视频
 */
public final class MediaManager {

    private static final MediaManager instance = new MediaManager();

    public final Player player = new Player();
    public VideoInfo currentVideo;

    public static MediaManager getInstance() {
        return instance;
    }

    /** 停止并释放播放器，清除待播放的视频 */
    public void release() {
        // Player.release also forgets the url and the saved position, so the next open starts from
        // zero.
        player.release();
        currentVideo = null;
    }
}
