/*
 * Wraps one MediaPlayer at a time. open creates it and prepares it asynchronously; onPrepared then
 * seeks to any saved position and starts if start was called before preparing finished. stop
 * releases the MediaPlayer but keeps the url and position, so reopening the same url resumes
 * there. release forgets both.
 */
package com.belrefen.zhibo.media.videoplayer;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 播放器：交给 android.media.MediaPlayer 播放一个地址；stop 后再 open 同一地址从停下的位置继续
 */
public class Player implements MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private String url;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int position;

    /** 准备播放 url（已在准备或播放同一地址时不做事） */
    public void open(String url) {
        // A live player already on this url is kept as it is; a null url throws here.
        if (mediaPlayer != null && url.equals(this.url)) {
            return;
        }
        // A different url drops the saved position. The same url after stop keeps it, for
        // onPrepared to seek to.
        if (!url.equals(this.url)) {
            position = 0;
        }
        stop();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // Uses the last holder given to setDisplay, which may be null until the surface exists.
        mediaPlayer.setDisplay(display);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        } else {
            // A deferred start, carried out later by onPrepared.
            playWhenPrepared = true;
        }
    }

    public void pause() {
        // Clears any pending start, so a player that is still preparing does not start on its own.
        playWhenPrepared = false;
        if (isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    /** 停止并交还 MediaPlayer，记住位置 */
    public void stop() {
        if (mediaPlayer != null) {
            if (prepared) {
                // The position is read only once prepared; before that, the one saved by an
                // earlier stop is kept.
                position = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    public void release() {
        stop();
        url = null;
        position = 0;
    }

    public boolean isPlaying() {
        // Checks prepared first, so no call reaches a null or unprepared MediaPlayer.
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (position > 0) {
            mp.seekTo(position);
        }
        if (playWhenPrepared) {
            mp.start();
        }
    }
}
