/*
 * Handles the leave-confirmation dialog of DoQuestionFragment: positive submits all answers,
 * negative leaves without saving.
 */
package com.belrefen.tiku.fragment;

import com.belrefen.common.framework.ConfirmDialog;
import com.belrefen.tiku.adapter.AppState;

/**
 * 离开做题页的确认：确定 = 提交，取消 = 不保存离开
 */
class ConfirmLeaveListener implements ConfirmDialog.Listener {
    private final DoQuestionFragment fragment;

    ConfirmLeaveListener(DoQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        fragment.submitAll();
    }

    @Override
    public void onNegative() {
        // The state is marked as having no unsaved answers before the page finishes.
        AppState.getInstance().hasUnsaved = false;
        fragment.finish();
    }
}
