/*
 * Decides whether a popup may show under a rule, and records the showing in preferences in the
 * same call.
 */
package com.belrefen.util.display;

import android.app.Activity;

import com.belrefen.common.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How often a popup may show: "once" (only the first time), "daily" (once a day); any other rule shows it every time.
 * Showing is recorded when it is allowed.
 */
public final class DisplayRuleChecker {

    public static boolean shouldShow(Activity activity, String rule) {
        // A null or unknown rule fails both tests and shows every time. One key serves every
        // "once" caller, so the first "once" popup shown blocks all later "once" checks.
        if ("once".equals(rule)) {
            if (PrefsUtil.getBoolean(activity, "display_rule_once", false)) {
                return false;
            }
            PrefsUtil.putBoolean(activity, "display_rule_once", true);
        } else if ("daily".equals(rule)) {
            // The day comes from the device's local date. Because the check also records the
            // showing, call it only when actually about to show, or a second call the same day
            // returns false.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            if (today.equals(PrefsUtil.getString(activity, "display_rule_day", ""))) {
                return false;
            }
            PrefsUtil.putString(activity, "display_rule_day", today);
        }
        return true;
    }
}
