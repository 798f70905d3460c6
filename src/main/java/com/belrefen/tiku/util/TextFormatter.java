/*
 * Maps a question type number to its display name: types 1 to 3 have names and any other type
 * gives empty text.
 */
package com.belrefen.tiku.util;

/**
 * 题型名称
 */
public final class TextFormatter {

    public static CharSequence format(int type) {
        switch (type) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "判断题";
            default:
                return "";
        }
    }
}
