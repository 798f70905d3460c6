/*
 * Shows one row per question-type stat with its name, right count and total. The list starts empty
 * and setStats refills it.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;

import com.belrefen.tiku.R;
import com.belrefen.tiku.task.QuestionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告中各题型的对题数
 */
public class StatsAdapter extends TextListAdapter<QuestionTask.Stat> {

    public StatsAdapter(Context context) {
        // Uses its own mutable list, because setStats clears and refills items in place.
        super(context, new ArrayList<QuestionTask.Stat>());
    }

    public void setStats(List<QuestionTask.Stat> stats) {
        items.clear();
        // Null stats leave the list empty.
        if (stats != null) {
            items.addAll(stats);
        }
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence text(QuestionTask.Stat s) {
        return context.getString(R.string.tk_report_stat, s.name, s.right, s.total);
    }
}
