// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Progress spinner: a three-quarter ring, drawn while started. */
public class ProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffaaaaaa);
    }

    /** Sets the colour. */
    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        Rect b = getBounds();
        float stroke = Math.max(2, Math.min(b.width(), b.height()) / 8f);
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(b);
        oval.inset(stroke, stroke);
        // Draws one still arc. The library's drawable draws spokes that its own animator turns
        // while running.
        canvas.drawArc(oval, -90, 270, false, paint);
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
