/*
 * A month calendar built from plain views: a header with previous and next arrows around the month
 * title, and a grid of 42 day cells rebuilt on every change. init sets the selectable range and
 * shows the month of its start. Arrow clicks move the shared month calendar. A click on a day
 * stores it as selected, notifies the listener and redraws. init must run before anything draws,
 * since render reads the range dates.
 */
package com.belrefen.common.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：在 [起始, 结束] 范围内单选日期
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    public enum SelectMode { SINGLE }

    public interface OnDateSelectListener {
        boolean onDateSelected(Date date);
    }

    private final TextView monthText;
    private final LinearLayout grid;
    /**
     * The month on screen; render moves it to midnight on the 1st, and the arrows and the selector
     * change it.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Range bounds and the chosen day; selected is null until a day is clicked or set.
     */
    private Date minDate, maxDate, selected;
    private OnDateSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(button("<", -1));
        monthText = new TextView(context);
        monthText.setGravity(Gravity.CENTER);
        header.addView(monthText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(">", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
    }

    private TextView button(String text, final int step) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setPadding(30, 10, 30, 10);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year as needed, so December plus 1 gives January of the
                // next year.
                month.add(Calendar.MONTH, step);
                render();
            }
        });
        return b;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public CalendarSelector init(Date min, Date max) {
        minDate = min;
        maxDate = max;
        // Any time within the start's month works here, because render snaps to the first day.
        month.setTime(min);
        render();
        // The selector shares this view's state, so its select both marks a day and jumps to that
        // day's month.
        return new CalendarSelector();
    }

    private void render() {
        // the month starts at midnight of its first day, so each day cell's date is that day itself
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        monthText.setText(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this steps back to the Sunday
        // on or before the 1st: a month starting on a Wednesday (4) goes back 3 days.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        // Six weeks of seven cells always cover a month: at most 6 leading days plus 31 days fill
        // 37 cells.
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                Date date = day.getTime();
                // Cells outside the shown month stay blank, untagged and without a listener, so
                // onClick only ever sees a dated tag.
                boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                if (inMonth) {
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    cell.setTag(date);
                    Date end = new Date(date.getTime() + 24 * 3600 * 1000L);
                    // A day is enabled when it overlaps the range. With min at 10:00 on the 5th,
                    // the 5th ends after min and is enabled, while the 4th ends at midnight before
                    // it and is not.
                    boolean enabled = end.after(minDate) && date.before(maxDate);
                    cell.setEnabled(enabled);
                    cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
                    // The selection is drawn after the enabled color, so the chosen day shows
                    // white on the highlight even if it is disabled.
                    if (selected != null && sameDay(date, selected)) {
                        cell.setBackgroundColor(0xFF4A90E2);
                        cell.setTextColor(Color.WHITE);
                    }
                    // A disabled cell still gets this listener, but because it is disabled it does
                    // not deliver clicks.
                    cell.setOnClickListener(this);
                }
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(line);
        }
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        Calendar y = Calendar.getInstance();
        x.setTime(a);
        y.setTime(b);
        // Compares the calendar day and ignores the time, so 09:00 and 23:00 on the same date
        // match.
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onClick(View v) {
        // Only in-month cells carry a tag and this listener, so the cast always finds a Date.
        selected = (Date) v.getTag();
        if (listener != null) {
            listener.onDateSelected(selected);
        }
        // Redrawing moves the highlight to the newly chosen day.
        render();
    }

    public class CalendarSelector {

        public CalendarSelector inMode(SelectMode mode) {
            return this;
        }

        public void select(Date date) {
            selected = date;
            // This leaves the date's time of day in month; render then resets it to the 1st at
            // midnight.
            month.setTime(date);
            render();
        }
    }
}
