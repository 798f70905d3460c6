/*
 * Reuses QuestionAdapter in review mode, with analysis always shown and options disabled. Note and
 * tag taps go to a DialogListener as ScanQuestionFragment requests through the overridden onNote
 * and onTag.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;

import com.belrefen.tiku.fragment.ScanQuestionFragment;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.ui.listener.DialogListener;

import java.util.List;

/**
 * 看题（解析）翻页：作答固定、解析常显。事件：0x10 笔记，0x20 知识点（Integer 知识点 id）
 */
public class QuestionPagerAdapter extends QuestionAdapter {
    private final DialogListener dialogListener;

    public QuestionPagerAdapter(Context context, List<Question> questions, final DialogListener listener) {
        // Every action that reaches this listener becomes REQUEST_NOTE, including action 100 from
        // a note tap while logged out.
        super(context, questions, new ActionListener() {
            @Override
            public void onAction(short action, Object... args) {
                listener.onEvent(ScanQuestionFragment.REQUEST_NOTE);
            }
        }, true, true);
        // Kept for the overrides, which call it directly.
        dialogListener = listener;
    }

    @Override
    protected void onNote() {
        dialogListener.onEvent(ScanQuestionFragment.REQUEST_NOTE);
    }

    @Override
    protected void onTag(int pointId) {
        // The knowledge point id is passed as the event argument.
        dialogListener.onEvent(ScanQuestionFragment.REQUEST_TAG, pointId);
    }
}
