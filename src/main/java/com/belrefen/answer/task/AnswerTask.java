/*
 * Fetches the answerer list for the "answerers" request through TikuTask and parses the reply body
 * with Gson into a list of Answer. Callers read that list, the result code and the message once
 * the listener is notified.
 */
package com.belrefen.answer.task;

import com.belrefen.answer.model.Answer;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.tiku.task.TikuTask;
import com.belrefen.util.net.LoadStateListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 答疑老师列表。服务器有答复时监听者收到任务号（getResultCode 100 = 成功），网络错误时收到带状态的码
 */
public class AnswerTask extends TikuTask {
    private List<Answer> answers;

    public AnswerTask(LoadStateListener listener, short taskId) {
        super(listener, taskId, "answerers");
    }

    @Override
    protected void parseData(String data) {
        answers = new Gson().fromJson(data, new TypeToken<List<Answer>>() {
        }.getType());
    }

    /**
     * When the server answered, the listener gets the bare task id; on a network error it gets the
     * code unchanged, so the failure state stays visible.
     */
    @Override
    protected short deliveredCode(short code) {
        return isNetworkError() ? code : TaskCodec.getTaskId(code);
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getResultMessage() {
        return message;
    }
}
