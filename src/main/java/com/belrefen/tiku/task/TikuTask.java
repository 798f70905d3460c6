/*
 * Base for question-bank requests. Subclasses add their parameters in their constructors and read
 * the result in parseData. buildParams adds the current subject when the request is sent.
 */
package com.belrefen.tiku.task;

import com.belrefen.account.model.User;
import com.belrefen.common.framework.SessionTask;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 题库请求：POST api/tiku/&lt;path&gt;（带学员会话和当前科目）。监听者收到任务号。
 */
public abstract class TikuTask extends SessionTask {

    /**
     * One Gson instance that every subclass shares for parsing.
     */
    static final Gson GSON = new Gson();

    public final short action;

    protected TikuTask(Object listener, short taskId, String path) {
        super(listener, taskId, "api/tiku/" + path);
        action = taskId;
    }

    @Override
    protected Map<String, String> buildParams() {
        // The subject is read when the parameters are built, not when the task is made, so the
        // subject current at send time is used. A null subject is sent as an empty string.
        String subjectId = User.me().getSubjectId();
        put("subject_id", subjectId == null ? "" : subjectId);
        return super.buildParams();
    }
}
