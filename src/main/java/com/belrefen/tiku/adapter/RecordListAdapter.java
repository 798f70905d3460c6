/*
 * Shows each record as its name followed by the score when the status is 1, and by an unfinished
 * label for any other status.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;

import com.belrefen.tiku.R;
import com.belrefen.tiku.model.RecordItem;

import java.util.List;

/**
 * 做题记录列表
 */
public class RecordListAdapter extends TextListAdapter<RecordItem> {

    public RecordListAdapter(Context context, List<RecordItem> records) {
        super(context, records);
    }

    @Override
    protected CharSequence text(RecordItem r) {
        return r.getName() + "  " + (r.getStatus() == 1 ? context.getString(R.string.tk_mock_format_score, r.getScore())
                : context.getString(R.string.tk_record_unfinished));
    }
}
