/*
 * Draws the current Monday-to-Sunday week as seven evenly spaced dots: filled for signed days,
 * hollow otherwise, with a larger red ring on days that have an activity. Both maps are looked up
 * by the date formatted as yyyy-MM-dd, so their keys must use that form. A null map draws every
 * day as unsigned or without a ring.
 */
package com.belrefen.learn.sign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrefen.learn.sign.model.SignInfo;
import com.belrefen.option.model.CalendarActivityInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 本周7天的打卡点：已打卡实心，未打卡空心，有活动的日子加外圈
 */
public class WeekSignPointsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, SignInfo> signInfoMap;
    private Map<String, CalendarActivityInfo> calActInfoMap;

    public WeekSignPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignInfoMap(Map<String, SignInfo> map) {
        signInfoMap = map;
    }

    public void setCalActInfoMap(Map<String, CalendarActivityInfo> map) {
        calActInfoMap = map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density, radius = 5 * density;
        float step = getWidth() / 7f, y = getHeight() / 2f;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves to this
        // week's Monday, e.g. from a Sunday it goes back six days.
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        paint.setStrokeWidth(density);
        for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
            String date = format.format(day.getTime());
            SignInfo info = signInfoMap == null ? null : signInfoMap.get(date);
            // Each dot is centred in its seventh of the width, e.g. at 700 px wide the centres
            // fall at 50, 150, and so on up to 650.
            float x = step * i + step / 2;
            // Colour and style are reset for each day because the activity ring leaves the paint
            // red and stroked.
            paint.setColor(0xff2f80ff);
            paint.setStyle(info != null && info.isSigned() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            if (calActInfoMap != null && calActInfoMap.containsKey(date)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xfffc6167);
                // The ring radius is 1.6 times the 5 dp dot radius, e.g. a 10 px dot and a 16 px
                // ring at density 2.
                canvas.drawCircle(x, y, radius * 1.6f, paint);
            }
        }
    }
}
