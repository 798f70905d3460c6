// Stand-in for the Xiaoneng chat SDK (not served by any registry; no network): only the members this app calls.
package com.xiaoneng.helper;

import android.content.Context;

import cn.xiaoneng.uiapi.OnChatmsgListener;

/** Customer-service chat: opening it is recorded; a message from the service reports its unread count. */
public class XiaonengHelper {
    private static OnChatmsgListener chatListener;
    /** Where the chat was last opened from (the source passed to openChat), null if never. */
    public static String openedFrom;

    /** The user the chat was set up for (ChatUtil.init), null if never. */
    public static String userId;

    public static void init(Context context, String userId, String userName, int unreadCount) {
        XiaonengHelper.userId = userId;
    }

    public static void setChatListener(OnChatmsgListener listener) {
        chatListener = listener;
    }

    public static void openChat(Context context, String source) {
        openedFrom = source;
    }

    /** A message from the service arrives: the listener learns how many are unread. */
    public static void receive(String content, int unreadCount) {
        if (chatListener != null) {
            chatListener.onChatMsg(false, null, null, content, System.currentTimeMillis(), true, unreadCount, null);
        }
    }
}
