/*
 * Clears the learn page's state flag in AppStateManager whenever the subject changes.
 */
package com.belrefen.subject;

import android.app.Activity;

import com.belrefen.util.AppStateManager;

/**
 * 通知各页面科目已切换：学习页下次显示时按新科目重新加载
 */
public class SubjectNotifier {

    /** AppStateManager 中学习页的刷新标记 */
    private static final int FLAG_LEARN = 3;

    public static void onSubjectChanged(Activity activity, String parentId, String subjectId) {
        // Setting the flag to false is what marks the learn page for reload.
        AppStateManager.getInstance().setState(FLAG_LEARN, false);
    }
}
