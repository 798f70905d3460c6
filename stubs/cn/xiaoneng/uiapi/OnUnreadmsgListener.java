// Stand-in for the Xiaoneng chat SDK (not served by any registry; no network): only the members this app calls.
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingId, String userName, String msgContent, int unreadCount);
}
