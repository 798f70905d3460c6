/*
 * Parses a learning record from JSON, including a list of per-day records that reuse this same
 * class and keys recursively. Absent numeric keys read as 0 and absent text keys as empty strings.
 */
package com.belrefen.home.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录：累计时长、打卡状态、近7天学习时间
 */
public class LearnRecordBean {
    private int maxtime, advisetime, averagetime, times, clock_status;
    private String totalTime, is_sign, one_world, date;
    private List<LearnRecordBean> do_list;

    public LearnRecordBean(JSONObject data) throws JSONException {
        maxtime = data.optInt("maxtime");
        advisetime = data.optInt("advisetime");
        averagetime = data.optInt("averagetime");
        totalTime = data.optString("totalTime");
        is_sign = data.optString("is_sign");
        one_world = data.optString("one_world");
        date = data.optString("date");
        times = data.optInt("times");
        clock_status = data.optInt("clock_status");
        // A missing do_list leaves the list null, while a present but empty array yields an empty
        // list, so callers must tell the two apart.
        JSONArray days = data.optJSONArray("do_list");
        if (days != null) {
            do_list = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                // getJSONObject throws JSONException for a non-object element, and the constructor
                // passes it on; each day entry runs through this same constructor, so a day
                // carrying its own do_list would nest again.
                do_list.add(new LearnRecordBean(days.getJSONObject(i)));
            }
        }
    }

    public int getMaxtime() {
        return maxtime;
    }

    public int getAdvisetime() {
        return advisetime;
    }

    public int getAveragetime() {
        return averagetime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getOne_world() {
        return one_world;
    }

    public List<LearnRecordBean> getDo_list() {
        return do_list;
    }

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public int getClock_status() {
        return clock_status;
    }
}
