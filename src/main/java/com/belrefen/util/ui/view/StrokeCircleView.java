/*
 * Draws a circular progress ring. setMax and setNow store the bounds and request a redraw. onDraw
 * paints a full track circle, then a progress arc from the top, clockwise, whose sweep is now/max
 * of 360 degrees.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 now/max 画出进度弧
 */
public class StrokeCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int now;

    public StrokeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp, converted to pixels with the screen density so the ring keeps the
        // same look on every screen.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setNow(int now) {
        this.now = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width; the stroke is centred on the oval's edge, so
        // without this it would be clipped by the view bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0xffeeeeee);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xfffc6167);
        // The sweep starts at -90, which is twelve o'clock. now is capped at max: now 25 of max
        // 100 sweeps 90 degrees, and now 150 of max 100 draws a full ring. A max of zero or below
        // draws no arc instead of dividing by zero.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * Math.min(now, max) / max, false, paint);
    }
}
