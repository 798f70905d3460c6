/*
 * Bean for one feedback exchange, filled through its setters; the type arrives as a string and is
 * stored as an int.
 */
package com.belrefen.setting.model;

/**
 * 一条反馈：type 1 已发送未回复，2 已回复，3 未回复，4 本地问候语；time 为秒
 */
public class FeedbackInfo {

    private int type;
    private String content;
    private String reply;
    private long time;

    public int getType() {
        return type;
    }

    /**
     * Integer.parseInt turns "2" into 2 but throws NumberFormatException for null or non-numeric
     * text such as "a".
     */
    public void setType(String type) {
        this.type = Integer.parseInt(type);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
