/*
 * Immutable id and title of a chapter; TikuPresenter sends the id to the server and passes both to
 * the practice page.
 */
package com.belrefen.tiku.model;

/**
 * 章节
 */
public class Chapter {
    private final int id;
    private final String title;

    public Chapter(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
