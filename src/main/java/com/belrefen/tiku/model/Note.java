/*
 * Gson maps the question_id and question_title keys onto the camel-case fields; NoteTask parses
 * one of these or a list of them.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

/**
 * 题目笔记
 */
public class Note {
    @SerializedName("question_id")
    public int questionId;
    public String content;
    @SerializedName("question_title")
    public String questionTitle;
}
