/*
 * Fetches one course by id under request code 2. parseData decodes the whole response data into
 * course with Gson; course stays null until that runs.
 */
package com.belrefen.zhibo.task;

import com.belrefen.util.task.LoadStateListener;
import com.belrefen.zhibo.model.LiveCourseInfo;

/**
 * 一门直播课的详情；监听者收到 2
 */
public class DetailTask extends ZhiboTask {

    public LiveCourseInfo course;

    public DetailTask(LoadStateListener listener, String courseId) {
        super(listener, (short) 2, "detail");
        params.put("course_id", courseId);
    }

    @Override
    protected void parseData(String data) {
        course = GSON.fromJson(data, LiveCourseInfo.class);
    }
}
