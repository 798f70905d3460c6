/*
 * A clickable view whose on/off state is its activated flag: a click flips the flag and reports
 * the new state, while setChecked changes it without telling the listener.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关（activated 状态，背景按状态着色），只有用户点击时通知监听
 */
public class SlideSwitcher extends View {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SlideSwitcher s, boolean isChecked);
    }

    private OnSwitchChangeListener listener;

    public SlideSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a plain View never reaches performClick on a tap and the switch would not
        // toggle.
        setClickable(true);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
    }

    @Override
    public boolean performClick() {
        // The flag is flipped before the listener runs, so isChecked is already the new state;
        // super then runs any OnClickListener.
        setActivated(!isActivated());
        if (listener != null) {
            listener.onSwitchChanged(this, isActivated());
        }
        return super.performClick();
    }
}
