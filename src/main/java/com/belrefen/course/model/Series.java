/*
 * The top catalog level: a named group of sections, with the list stored as given.
 */
package com.belrefen.course.model;

import java.util.List;

/**
 * 课程目录：系列 → 章节 → 课时
 */
public class Series {
    private String name;
    private List<Section> sectionList;
    /**
     * A public mutable flag, false until a caller sets it.
     */
    public boolean isOpen;

    public Series(String name, List<Section> sectionList) {
        this.name = name;
        this.sectionList = sectionList;
    }

    public String getName() {
        return name;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }
}
