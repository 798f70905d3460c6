/*
 * The view is its own Runnable: resume posts it, and each run takes one second off, redraws and
 * posts again while time is left. pause sets the flag and also removes any pending post. At zero
 * it stops by itself before calling the listener.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时（mm:ss），每秒一跳，到 0 时回调 onTimerAction(this, 1)
 */
public class TimerTextView extends TextView implements Runnable {

    public interface OnTimeListener {
        void onTimerAction(View view, int action);
    }

    private OnTimeListener listener;
    private int remain;
    /**
     * Starts true, so a new timer stays idle until resume.
     */
    private boolean paused = true;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnTimeListener listener) {
        this.listener = listener;
    }

    public void setTime(int seconds) {
        // Negative input is clamped to 0.
        remain = Math.max(0, seconds);
        show();
    }

    public void resume() {
        // Does nothing when already running, which keeps two posts from ticking at once, or when
        // no time is left.
        if (paused && remain > 0) {
            paused = false;
            postDelayed(this, 1000);
        }
    }

    public void pause() {
        paused = true;
        removeCallbacks(this);
    }

    public boolean isPaused() {
        return paused;
    }

    public int getRemainTime() {
        return remain;
    }

    @Override
    public void run() {
        // A run while paused changes nothing, so the count moves only after resume.
        if (paused) {
            return;
        }
        remain--;
        show();
        if (remain > 0) {
            postDelayed(this, 1000);
        } else {
            paused = true;
            if (listener != null) {
                listener.onTimerAction(this, 1);
            }
        }
    }

    private void show() {
        // 125 seconds shows as 02:05; 6000 shows as 100:00, since minutes are not capped.
        setText(String.format(Locale.US, "%02d:%02d", remain / 60, remain % 60));
    }
}
