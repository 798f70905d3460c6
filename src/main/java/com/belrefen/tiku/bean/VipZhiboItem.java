/*
 * Plain data holder for a live class listing; getTimeText returns the time string unchanged.
 */
package com.belrefen.tiku.bean;

/**
 * VIP 直播课
 */
public class VipZhiboItem {
    public String title;
    public String price;
    public String teacher;
    public String coverUrl;
    public String time;

    public String getTimeText() {
        return time;
    }
}
