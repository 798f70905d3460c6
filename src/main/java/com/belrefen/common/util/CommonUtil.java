/*
 * Static helpers for text checks, unit and screen conversions, window and keyboard setup, request
 * cancelling, sync parameters, opening and encoding links, time formatting, version lookup and
 * hashing. None of them keeps state; each works from its arguments, the current user and the
 * platform.
 */
package com.belrefen.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class CommonUtil {

    /**
     * Digits only, at least one; an empty string does not match.
     */
    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    /**
     * Eleven digits beginning with 1. matches() needs the whole string to fit, so spaces or a
     * leading + fail.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    public static boolean isEmpty(String s) {
        // True for null as well as for "".
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The same rounding in the other direction: 45 px at density 2.0 is 22.5, giving 23.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws the content under a transparent status bar with dark status-bar text. */
    public static void initWindow(Activity activity) {
        // Below API 23 nothing changes, since dark status-bar icons (LIGHT_STATUS_BAR) exist only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and system-bar background drawing turned on for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar
            // with steady insets.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Does the same as initWindow.
     */
    public static void initStatusBar(Activity activity) {
        initWindow(activity);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard with, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which gives the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelTask(BaseRequest task) {
        // Null tasks are skipped, so callers can pass fields for requests that were never started.
        if (task != null) {
            task.cancel();
        }
    }

    public static void cancelTasks(BaseRequest... tasks) {
        for (BaseRequest task : tasks) {
            cancelTask(task);
        }
    }

    /** Params of the home sync (SyncTask): the user, the session and the current subject. */
    public static Map<String, String> getSyncParams(Context context) {
        User user = User.me();
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", user.getStudentId());
        params.put("session_id", user.getSessionId());
        params.put("subject_id", user.getSubjectId());
        params.put("project_id", user.getProjectId());
        return params;
    }

    /** Opens the help page. */
    public static void openHelp(Context context) {
        // The link is the configured base URL plus web/help, opened by whichever app handles VIEW.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.getBaseUrl() + "web/help")));
    }

    /** Escapes what a link may not hold as is (spaces, Chinese...), keeping its scheme, path, query and fragment marks. */
    public static String encodeUrl(String url) {
        // The second argument lists characters left as they are. Keeping % means sequences that
        // are already escaped are not escaped twice: a b.png becomes a%20b.png.
        return url == null ? null : Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
    }

    /** seconds since the epoch, in the given pattern. */
    public static String formatTime(long seconds, String pattern) {
        // Multiplies by 1000 to get milliseconds. The result follows the device time zone, and
        // Locale.CHINA sets the month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** now, in seconds since the epoch. */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the package info cannot be found.
            return "";
        }
    }

    /** md5 of the text, in hex. */
    public static String hash(String text) {
        try {
            // MD5 gives 16 bytes, each written as two lowercase hex digits, 32 characters in all;
            // %02x formats a negative byte as its unsigned value.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest or the encoding is unavailable, this falls back to the string's
            // hashCode in decimal, which is neither hex nor 32 characters long.
            return String.valueOf(text.hashCode());
        }
    }
}
