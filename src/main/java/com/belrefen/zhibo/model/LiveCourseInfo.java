/*
 * Gson model of a course, with fields mapped from the server's snake_case keys. Beyond the raw
 * fields, it derives a display time, a list state and whether to hide the booking mark.
 */
package com.belrefen.zhibo.model;

import com.belrefen.zhibo.bean.ReplayItem;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播课程（服务器的 live 对象）
 */
public class LiveCourseInfo {

    public int id;
    public int type;
    public String title;
    public double price;
    /** HTML */
    public String summary;
    @SerializedName("cover_url")
    public String coverUrl;
    public String teacher;
    /** 开始时间，秒 */
    @SerializedName("start_time")
    public long startTime;
    /** 1 未开始未预约, 2 未开始已预约, 3 直播中, 4 回放, 5 已结束 */
    @SerializedName("state")
    public int status;
    /** 0 网页观看, 1 预约, 2 报名（付费课未购买）, 3 播放, 4 答疑 */
    @SerializedName("play_state")
    public int playState;
    @SerializedName("show_tabs")
    public boolean showTabs;
    public boolean paid;
    public boolean bought;
    public boolean booked;
    @SerializedName("book_count")
    public int bookCount;
    public boolean vip;
    public boolean series;
    @SerializedName("web_supported")
    public boolean webSupported;
    @SerializedName("play_url")
    public String playUrl;
    /** 距开始的秒数 */
    @SerializedName("countdown")
    public long countdownSeconds;
    /**
     * Stays null when the JSON has no replays key, which getLiveState checks for.
     */
    @SerializedName("replays")
    public List<ReplayItem> replayList;

    public CharSequence getTimeText() {
        // Multiplies the seconds by 1000 for Date and formats in the device's default time zone.
        // For example, startTime 0 shows as 1970-01-01 08:00 on a UTC+8 device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(startTime * 1000));
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    /** 列表状态：1 直播中，2 已结束，3 即将开始且有回放，0 即将开始 */
    public int getLiveState() {
        // Maps status to a list state: 3 gives 1, and 4 or 5 give 2. Statuses 1, 2 and any unknown
        // value count as upcoming, which becomes 3 when replays exist and 0 otherwise.
        switch (status) {
            case 3:
                return 1;
            case 4:
            case 5:
                return 2;
            default:
                return replayList != null && !replayList.isEmpty() ? 3 : 0;
        }
    }

    /** 只有可预约的课程显示预约标记 */
    public boolean isFlagHidden() {
        // True for every playState except 1, the booking state.
        return playState != 1;
    }
}
