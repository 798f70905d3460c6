/*
 * Holds a default contact in a static field; it is null until something assigns it and is lost
 * when the process ends.
 */
package com.belrefen.common.util;

/**
 * 首页同步下发的默认联系方式
 */
public class GlobalConfig {

    public static String defaultContact;
}
