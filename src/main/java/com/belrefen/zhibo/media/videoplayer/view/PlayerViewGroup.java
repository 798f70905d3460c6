/*
 * Hosts a full-size SurfaceView and hands its holder to the Player as the surface is created and
 * destroyed. The playback controls simply forward to that Player. resume opens the url of
 * MediaManager.currentVideo, so setPlayer must come before any control or surface callback.
 */
package com.belrefen.zhibo.media.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.belrefen.zhibo.media.MediaManager;
import com.belrefen.zhibo.media.videoplayer.Player;
import com.belrefen.zhibo.media.videoplayer.VideoInfo;

/**
 * 播放画面：把播放器接到自己的 SurfaceView 上，播放 MediaManager.currentVideo
 */
public class PlayerViewGroup extends FrameLayout implements SurfaceHolder.Callback {

    private Player player;

    public PlayerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void resume() {
        VideoInfo video = MediaManager.getInstance().currentVideo;
        // With no video or no url, nothing is opened. Player.open on the url already in use does
        // nothing, so repeated resumes keep playback going.
        if (video != null && video.getUrl() != null) {
            player.open(video.getUrl());
        }
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        // Player.release also forgets the url and position, so a later resume starts the video
        // from the beginning.
        player.release();
    }

    /** 没有全屏切换：返回即关闭播放页 */
    public void back() {
        ((Activity) getContext()).finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the holder so the player does not draw to a destroyed surface; a later
        // surfaceCreated attaches the new one.
        player.setDisplay(null);
    }
}
