/*
 * Drives a button's label with the platform CountDownTimer. Each tick shows the remaining time as
 * hours:minutes:seconds through the zb_countdown string, and onFinish switches the label to the
 * playing text.
 */
package com.belrefen.zhibo.fragment;

import android.os.CountDownTimer;
import android.widget.Button;

import com.belrefen.zhibo.R;

import java.util.Locale;

/**
 * 已购买、即将开始的直播：按钮上每秒显示距开始的时间，到点显示“直播中”
 */
class ButtonCountDownTimer extends CountDownTimer {

    private final ZhiboDetailFragment fragment;
    private final Button button;

    ButtonCountDownTimer(ZhiboDetailFragment fragment, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Uses whole seconds, truncated. For example, 3,725,400 ms gives s = 3725, shown as
        // 01:02:05. Hours are not wrapped, so 100 hours shows as 100:00:00.
        long s = millisUntilFinished / 1000;
        button.setText(fragment.getString(R.string.zb_countdown,
                String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)));
    }

    @Override
    public void onFinish() {
        button.setText(fragment.getString(R.string.zb_bottom_playing));
    }
}
