/*
 * Builds the web watch address from the base url and the course id, with the current user's
 * student id as a query parameter.
 */
package com.belrefen.zhibo.util;

import android.content.Context;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.zhibo.model.LiveCourseInfo;

/**
 * 直播课的网页观看地址
 */
public final class LiveUrlBuilder {

    public static String buildWatchUrl(Context context, LiveCourseInfo course) {
        return ApiConfig.getBaseUrl() + "web/live/" + course.id + "?student_id=" + User.me().getStudentId();
    }
}
