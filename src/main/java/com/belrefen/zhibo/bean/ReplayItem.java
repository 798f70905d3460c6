/*
 * One replay entry, holding a title, a play url and a pinned flag.
 */
package com.belrefen.zhibo.bean;

/**
 * 一节回放
 */
public class ReplayItem {

    private String title;
    private String url;
    /** 1 = 置顶 */
    private int pinned;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the value 1 counts as pinned; 0 or any other number reads as not pinned.
     */
    public boolean isPinned() {
        return pinned == 1;
    }

    /**
     * Returns the title, which is the text the ArrayAdapter in PlayingListAdapter shows for each
     * row.
     */
    @Override
    public String toString() {
        return title;
    }
}
