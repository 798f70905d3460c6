package com.belrefen.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;

/**
 * Opens the Q&A home: the FAQ area of the user's project.
 */
public final class QaNavigator {

    public static void openQaIndex() {
        ARouter.getInstance().build("/faq/area").withString("id", User.me().getProjectId()).navigation();
    }
}
