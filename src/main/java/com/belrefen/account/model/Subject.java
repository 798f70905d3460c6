/*
 * Read-only subject node: id and parentId link subjects by number, and children holds nested
 * subjects. getChildren returns the stored list itself, which is null when never filled.
 */
package com.belrefen.account.model;

import java.util.List;

public class Subject {
    private int id;
    private int parentId;
    private String name;
    private List<Subject> children;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public List<Subject> getChildren() {
        return children;
    }
}
