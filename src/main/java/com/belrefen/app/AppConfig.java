/*
 * Process-wide settings; density stays 1 until BaseApplication.onCreate stores the real screen
 * density.
 */
package com.belrefen.app;

import com.belrefen.account.model.Subject;

import java.util.List;

public class AppConfig {
    public static List<Subject> subjects;
    public static float density = 1f;
    public static String channel = "official";
}
