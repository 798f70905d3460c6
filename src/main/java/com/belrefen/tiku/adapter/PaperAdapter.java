/*
 * Shows each record as one row. The row is built from the record's title, total time and score
 * through the tk_paper_item format and uses TextListAdapter's row view.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;

import com.belrefen.tiku.R;
import com.belrefen.tiku.model.RecordDetail;

import java.util.List;

/**
 * 试卷列表
 */
public class PaperAdapter extends TextListAdapter<RecordDetail> {

    public PaperAdapter(Context context, List<RecordDetail> papers) {
        super(context, papers);
    }

    @Override
    protected CharSequence text(RecordDetail p) {
        return context.getString(R.string.tk_paper_item, p.title, p.totalTime, p.score);
    }
}
