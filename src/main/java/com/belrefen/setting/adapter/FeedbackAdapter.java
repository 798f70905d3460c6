/*
 * Feeds feedback entries to the shared list adapter with st_item_feedback as the row layout, each
 * row filling itself from its FeedbackInfo.
 */
package com.belrefen.setting.adapter;

import android.content.Context;
import android.view.View;

import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.setting.model.FeedbackInfo;
import com.belrefen.setting.view.FeedbackItemView;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 反馈对话列表：每条一个 FeedbackItemView
 */
public class FeedbackAdapter extends CommonListAdapter<FeedbackInfo> {

    public FeedbackAdapter(Context context, List<FeedbackInfo> items) {
        super(items);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.st_item_feedback;
    }

    /**
     * The cast needs the layout's root to be a FeedbackItemView, otherwise binding throws
     * ClassCastException.
     */
    @Override
    protected void bindItem(View itemView, int position) {
        ((FeedbackItemView) itemView).bind(getItem(position));
    }
}
