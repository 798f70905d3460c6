/*
 * Requests one page of the course list under code 1. parseData reads the data string as a JSON
 * object and decodes its courses array into a list. A missing key leaves courses null, and the
 * TypeToken keeps the element type for Gson.
 */
package com.belrefen.zhibo.task;

import com.belrefen.util.task.LoadStateListener;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 直播课列表的一页（从 1 起）；监听者收到 1
 */
public class ListTask extends ZhiboTask {

    public List<LiveCourseInfo> courses;

    public ListTask(LoadStateListener listener, int pageIndex) {
        super(listener, (short) 1, "list");
        params.put("page", String.valueOf(pageIndex));
    }

    @Override
    protected void parseData(String data) {
        courses = GSON.fromJson(GSON.fromJson(data, JsonObject.class).get("courses"),
                new TypeToken<List<LiveCourseInfo>>() {
                }.getType());
    }
}
