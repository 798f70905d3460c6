/*
 * A named catalog section holding its list of class hours; the list is stored as given, not
 * copied.
 */
package com.belrefen.course.model;

import java.util.List;

public class Section {
    private String name;
    private List<ClassHour> chList;
    /**
     * A public flag that this class leaves false; callers set it.
     */
    public boolean isOpen;

    public Section(String name, List<ClassHour> chList) {
        this.name = name;
        this.chList = chList;
    }

    public String getName() {
        return name;
    }

    public List<ClassHour> getChList() {
        return chList;
    }
}
