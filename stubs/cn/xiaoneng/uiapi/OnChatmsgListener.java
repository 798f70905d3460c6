// Stand-in for the Xiaoneng chat SDK (not served by any registry; no network): only the members this app calls.
package cn.xiaoneng.uiapi;

public interface OnChatmsgListener {
    void onChatMsg(boolean isSelfMsg, String settingId, String userName, String msgContent, long msgTime,
                   boolean isUnread, int unreadCount, String icon);
}
