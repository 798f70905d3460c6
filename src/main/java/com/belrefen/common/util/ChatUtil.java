/*
 * Reads the current user's student id and nickname and hands them, with the unread count, to the
 * chat helper.
 */
package com.belrefen.common.util;

import android.content.Context;

import com.belrefen.account.model.User;
import com.xiaoneng.helper.XiaonengHelper;

/**
 * Prepares the Xiaoneng customer chat for the current user, with the given unread count.
 */
public final class ChatUtil {

    public static void init(Context context, int unreadCount) {
        User user = User.me();
        // Uses the application context, so the helper is not tied to the calling screen.
        XiaonengHelper.init(context.getApplicationContext(), user.getStudentId(), user.getNickname(), unreadCount);
    }
}
