/*
 * Feeds a list of Answer items to an AdapterView, inflating R.layout.answer_item for each row and
 * handing that row's item to the row view's bind method.
 */
package com.belrefen.answer.adapter;

import android.content.Context;
import android.view.View;

import com.belrefen.answer.model.Answer;
import com.belrefen.answer.view.AnswerItemView;
import com.belrefen.common.adapter.CommonListAdapter;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 答疑老师列表，每行一个 AnswerItemView
 */
public class AnswerAdapter extends CommonListAdapter<Answer> {

    public AnswerAdapter(Context context, List<Answer> answers) {
        super(answers);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.answer_item;
    }

    /**
     * The root of R.layout.answer_item must be an AnswerItemView, or this cast throws.
     */
    @Override
    protected void bindItem(View itemView, int position) {
        ((AnswerItemView) itemView).bind(getItem(position));
    }
}
