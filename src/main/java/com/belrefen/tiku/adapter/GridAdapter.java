/*
 * Fills answer-sheet grid cells with 1-based question numbers. Once highlighting is on, it colours
 * each cell from the question's answered and right state. Both flags default to false, so cells
 * cannot be tapped and stay plain until the owning page turns the flags on.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.tiku.R;
import com.belrefen.tiku.model.Question;

import java.util.List;

/**
 * 答题卡格子：题号；高亮时按对错（未答）着色
 */
public class GridAdapter extends TextListAdapter<Question> {
    private boolean selectable;
    private boolean highlighted;

    public GridAdapter(Context context, List<Question> questions) {
        super(context, questions);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every cell shares the one selectable flag; false stops the grid from delivering taps.
        return selectable;
    }

    @Override
    protected CharSequence text(Question q) {
        // The number comes from the question's position in the list, e.g. the third item shows 3.
        return String.valueOf(items.indexOf(q) + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        Question q = getItem(position);
        // Without highlighting, every cell uses the normal colour. With it, an unanswered cell is
        // checked first, before right or wrong.
        int bg = !highlighted ? R.color.tk_cell_normal : !q.isAnswered() ? R.color.tk_cell_undone
                : q.isRight() ? R.color.tk_cell_right : R.color.tk_cell_wrong;
        view.setBackgroundResource(bg);
        return view;
    }
}
