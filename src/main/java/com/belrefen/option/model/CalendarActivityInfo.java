/*
 * One day's activity, with its date and title as public fields.
 */
package com.belrefen.option.model;

/**
 * 打卡日历上某天的活动
 */
public class CalendarActivityInfo {
    public String date;
    public String title;
}
