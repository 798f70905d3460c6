/*
 * An image view that clips its drawing to a rounded rectangle when a positive corner radius is
 * set.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a rounded rectangle.
 */
public class RoundRectImageView extends ImageView {

    private float cornerRadius;
    /**
     * The path and rect are reused across draws, so onDraw does not allocate.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // Redraws so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // Rebuilt on every draw from the current size, so a resize needs no extra handling. A
            // radius of zero or less skips clipping.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // View draws the background before onDraw, so only the image content is clipped, not
            // the background.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
