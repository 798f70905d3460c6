/*
 * Node of the chapter tree from CategoryTask: a chapter's points list holds its knowledge points,
 * which are Category objects too.
 */
package com.belrefen.tiku.model;

import java.util.List;

/**
 * 题库章节及其知识点
 */
public class Category {
    public int id;
    public String title;
    public int count;
    public int done;
    public List<Category> points;
}
