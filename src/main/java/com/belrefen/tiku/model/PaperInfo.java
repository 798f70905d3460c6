/*
 * One chapter group from FavorLoadTask, with its title and question count.
 */
package com.belrefen.tiku.model;

/**
 * 收藏/错题按章节的分组
 */
public class PaperInfo {
    public int id;
    public String title;
    public int count;
}
