/*
 * A text button whose background is a single GradientDrawable; the setters change its colour or
 * corner radius in place.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button on a rounded rectangle of one colour.
 */
public class RoundRectButton extends TextView {

    /**
     * Created once and kept, so the setters change the drawable the view is already showing.
     */
    private final GradientDrawable background = new GradientDrawable();

    public RoundRectButton(Context context) {
        this(context, null);
    }

    public RoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    /** Colours when normal, pressed and disabled. */
    public void setColors(int normal, int pressed, int disabled) {
        // The first matching state wins. Pressed is checked before disabled, and the empty set
        // matches every state, so it must stay last as the normal colour.
        background.setColor(new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_pressed},
                {-android.R.attr.state_enabled}, {}}, new int[]{pressed, disabled, normal}));
    }

    public void setCorner(int radius) {
        // The radius is in pixels.
        background.setCornerRadius(radius);
    }
}
