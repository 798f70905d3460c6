/*
 * Thin static wrappers that forward analytics events to MobclickAgent, with no label, with a
 * label, or with key-value attributes.
 */
package com.belrefen.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics events (Umeng MobclickAgent).
 */
public final class StatUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(context, eventId, values);
    }

    public static void onEventValue(Context context, String eventId, int value) {
        // A counted event takes an attribute map, so an empty one is passed along with the numeric
        // value.
        MobclickAgent.onEventValue(context, eventId, new java.util.HashMap<String, String>(), value);
    }
}
