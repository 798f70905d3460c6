/*
 * Sends question_id and favor as 1 or 0. favored keeps what was asked, and resultCode becomes 100
 * on any parsed reply, whose body is ignored.
 */
package com.belrefen.tiku.task;

/**
 * 收藏/取消收藏一道题
 */
public class FavorTask extends TikuTask {
    public int resultCode;
    public final boolean favored;

    public FavorTask(Object listener, short taskId, int questionId, boolean favor) {
        super(listener, taskId, "favor");
        favored = favor;
        put("question_id", questionId).put("favor", favor ? 1 : 0);
    }

    @Override
    protected void parseData(String data) {
        resultCode = 100;
    }
}
