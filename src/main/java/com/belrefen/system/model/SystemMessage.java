/*
 * Read-only message model with title, content and time as text, filled by Gson from the messages
 * reply.
 */
package com.belrefen.system.model;

/**
 * 系统消息
 */
public class SystemMessage {

    private String title;
    private String content;
    private String time;

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getTime() { return time; }
}
