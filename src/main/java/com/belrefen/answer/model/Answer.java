/*
 * Holds one answerer as read-only data; AnswerTask fills instances with Gson, which sets these
 * fields by matching JSON keys to the field names.
 */
package com.belrefen.answer.model;

import java.util.List;

/**
 * 答疑老师
 */
public class Answer {
    private String name;
    private String introduction;
    private String workingTime;
    /**
     * Stays null when the JSON has no tags key.
     */
    private List<String> tags;
    private String avatar;
    private String link;

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLink() {
        return link;
    }
}
