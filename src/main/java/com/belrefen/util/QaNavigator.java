/*
 * Routes to the FAQ area screen, passing the current user's project id and the short type 2 as
 * extras.
 */
package com.belrefen.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;

/**
 * Opens the Q&A home: the FAQ area of the user's project, as the type (2) under which its ask works.
 */
public final class QaNavigator {

    public static void openQaIndex() {
        ARouter.getInstance().build("/faq/area").withString("id", User.me().getProjectId())
                .withShort("type", (short) 2).navigation();
    }
}
