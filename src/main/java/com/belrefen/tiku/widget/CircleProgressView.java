/*
 * Draws a square circular progress ring. onMeasure shrinks the view to a square on its smaller
 * side. onDraw fills the background, draws a thin full ring, and then draws a thicker arc over it.
 * setProgress stores a value out of 100 and asks for a redraw, and the arc length is worked out
 * from that value at draw time.
 */
package com.belrefen.tiku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类描述：圆形进度条
 * 
 */
public class CircleProgressView extends View {

	/**
	 * Progress is treated as a percentage: 100 gives a full circle and 50 gives half.
	 */
	private static final float MAX_PROGRESS = 100;

	private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
	private static final int RING_COLOR = 0xFFC8D0DF;
	private static final int PROGRESS_COLOR = 0xFF9ACFF4;
	private static final int RING_STROKE_WIDTH = 8;
	private static final int PROGRESS_STROKE_WIDTH = 16;

	private int viewWidth, viewHeight;
	private Paint paint;
	private float progress;

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CircleProgressView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// postInvalidate is used rather than invalidate, so setProgress may be called from a
		// background thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		if (viewWidth != viewHeight) {
			// A 300x200 measurement becomes 200x200, so the ring stays round; drawProgress then
			// uses these stored sizes.
			viewHeight = viewWidth = Math.min(viewWidth, viewHeight);
			setMeasuredDimension(viewWidth, viewHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);

		drawProgress(canvas);
	}

	private void drawProgress(Canvas canvas) {
		/** 画外环 **/
		paint.setColor(RING_COLOR);
		paint.setStrokeWidth(RING_STROKE_WIDTH);
		paint.setStyle(Paint.Style.STROKE);
		// The rect is inset by 8 on every side. For a 200px view it spans 8..192, so the
		// half-width of the 16px progress stroke (8) just reaches the view edge.
		RectF ringRectF = new RectF(RING_STROKE_WIDTH, RING_STROKE_WIDTH,
		        viewWidth - RING_STROKE_WIDTH,
		        viewHeight - RING_STROKE_WIDTH);
		canvas.drawArc(ringRectF, 0, 360, false, paint);

		/** 画进度 **/
		paint.setColor(PROGRESS_COLOR);
		paint.setStrokeWidth(PROGRESS_STROKE_WIDTH);
		// The angle is negative, so the arc runs counter-clockwise from 12 o'clock (-90). Progress
		// 25 gives -90°, which ends at 9 o'clock.
		float sweepAngle = -360 * progress / MAX_PROGRESS;
		canvas.drawArc(ringRectF, -90, sweepAngle, false, paint);
	}
}
