/*
 * Sends the book request for one course id. parseData ignores the body, so callers read only the
 * status and the message.
 */
package com.belrefen.zhibo.task;

import com.belrefen.util.task.LoadStateListener;

/**
 * 预约一门直播课
 */
public class BookTask extends ZhiboTask {

    public BookTask(LoadStateListener listener, short taskCode, String courseId) {
        super(listener, taskCode, "book");
        params.put("course_id", courseId);
    }

    @Override
    protected void parseData(String data) {
    }
}
