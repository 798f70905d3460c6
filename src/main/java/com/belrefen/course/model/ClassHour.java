/*
 * An immutable catalog entry that carries only a lesson name.
 */
package com.belrefen.course.model;

public class ClassHour {
    private String name;

    public ClassHour(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
