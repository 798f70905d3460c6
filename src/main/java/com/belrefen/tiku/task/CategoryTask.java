/*
 * Fetches the chapter list into chapters, each chapter carrying its points; TagDisplayFragment
 * searches it for one point.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.Category;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 当前科目的章节与知识点
 */
public class CategoryTask extends TikuTask {
    public List<Category> chapters;

    public CategoryTask(Object listener, short taskId) {
        super(listener, taskId, "categories");
    }

    @Override
    protected void parseData(String data) {
        chapters = GSON.fromJson(data, new TypeToken<List<Category>>() {
        }.getType());
    }
}
