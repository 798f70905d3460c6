/*
 * Fetches one page of bought live courses and maps the courses array of the reply to
 * LiveCourseInfo objects.
 */
package com.belrefen.order.task;

import com.belrefen.util.task.LoadStateListener;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 买过的直播课（分页；playbackOnly 只要回放）
 */
public class ZhiboOrderTask extends OrderTask {

    public List<LiveCourseInfo> courses;

    public ZhiboOrderTask(LoadStateListener listener, short code, int page, boolean playbackOnly) {
        super(listener, code, "live/list");
        // playback_only goes out as 1 or 0.
        put("page", page).put("playback_only", playbackOnly ? 1 : 0);
    }

    @Override
    protected void parseData(String data) {
        // A reply without a courses key leaves courses null rather than empty.
        courses = GSON.fromJson(GSON.fromJson(data, JsonObject.class).get("courses"), new TypeToken<List<LiveCourseInfo>>() {
        }.getType());
    }
}
