/*
 * An edit text that shows a clear icon at its right end while it has text. The text watcher
 * toggles the icon, and a tap on the icon's area empties the field.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixberix.tiku.kjzc.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空
 */
public class ErasableEditText extends EditText implements TextWatcher {
    private Drawable clearIcon;

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ac_ic_clear);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set once to the
        // icon's own size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        // Text from layout attributes was set in the superclass constructor, before the watcher
        // was attached, so the icon state is set here once.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // The other three compound drawables are kept unchanged.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the view's right edge: with width 600,
        // right padding 20 and a 48-pixel icon, x must be at least 532. It only acts while the
        // icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Clearing the text fires afterTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
