/*
 * Plots a LineChartData header. onDraw scales every value against the largest of the three
 * reference values and all point values. It draws the dashed reference lines, then joins the
 * points left to right, with a dot on each point and its date label beneath. setChartBean swaps
 * the data and triggers a redraw.
 */
package com.belrefen.util.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 近7天学习时长折线图，带最高、建议、平均三条参考线；打卡的日子画实心点
 */
public class LineChartNewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineChartData chart;

    public LineChartNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setChartBean(LineChartData chart) {
        this.chart = chart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when there is no header or the list of points is empty.
        if (chart == null || chart.items == null || chart.items.isEmpty()) {
            return;
        }
        float top = 12 * density, bottom = getHeight() - 16 * density, left = 8 * density;
        // The scale never drops below 1, so all-zero data still divides safely. Any point above
        // the reference lines raises the scale, which keeps every point inside the plot.
        float max = Math.max(1, Math.max(chart.maxValue, Math.max(chart.adviseValue, chart.averageValue)));
        for (LineChartData item : chart.items) {
            max = Math.max(max, item.value);
        }
        paint.setStrokeWidth(density);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        int[] refs = {chart.maxValue, chart.adviseValue, chart.averageValue};
        int[] colors = {0xfffc6167, 0xff4caf50, 0xff2196f3};
        for (int i = 0; i < refs.length && !chart.empty; i++) {
            // Value 0 lands on bottom and value max on top. For example, with top 12, bottom 100
            // and max 120, a reference of 60 is drawn at y = 100 - 88*60/120 = 56.
            float y = bottom - (bottom - top) * refs[i] / max;
            paint.setColor(colors[i]);
            canvas.drawLine(left, y, getWidth() - left, y, paint);
        }
        // Clears the dash so the polyline and dots are drawn solid.
        paint.setPathEffect(null);
        // Points spread evenly across the width between the side margins. With a single point the
        // divisor is held at 1, so step stays finite and the point sits at the left margin.
        float step = (getWidth() - 2 * left) / Math.max(1, chart.items.size() - 1);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < chart.items.size(); i++) {
            LineChartData item = chart.items.get(i);
            float x = left + step * i, y = bottom - (bottom - top) * item.value / max;
            paint.setColor(chart.empty ? 0xffdddddd : 0xfffc6167);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            // Checked-in days get a filled dot and others an outlined one. The style goes back to
            // FILL right after, so the date text is drawn filled.
            paint.setStyle(item.clocked ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, 3 * density, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff999999);
            // A null date is drawn as empty text. The label is centred under its point by
            // subtracting half its measured width.
            canvas.drawText(item.date == null ? "" : item.date, x - paint.measureText(item.date == null ? "" : item.date) / 2,
                    getHeight() - 2 * density, paint);
            lastX = x;
            lastY = y;
        }
    }
}
