/*
 * Opens the customer chat screen. It initialises the chat helper with the application context
 * right before each open and tags the chat with a fixed source label.
 */
package com.belrefen.util;

import com.belrefen.base.BaseApplication;
import com.belrefen.common.util.ChatUtil;
import com.xiaoneng.helper.XiaonengHelper;

/**
 * Opens the customer chat (Xiaoneng) from the learn tab.
 */
public final class CustomerService {

    public static void open() {
        BaseApplication app = BaseApplication.getInstance();
        ChatUtil.init(app, 0);
        XiaonengHelper.openChat(app, "Android_学习页");
    }
}
