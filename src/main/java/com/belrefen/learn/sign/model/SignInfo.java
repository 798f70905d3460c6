/*
 * Holds one day's date text and sign flag; isSigned is true only when is_signed equals 1.
 */
package com.belrefen.learn.sign.model;

/**
 * 某天的打卡状态
 */
public class SignInfo {
    private String date;
    private int is_signed;

    public String getDate() {
        return date;
    }

    public boolean isSigned() {
        return is_signed == 1;
    }
}
