/*
 * Shows the record's questions as a coloured grid and opens page 8 at the tapped question through
 * the static ScanQuestionFragment.startIndex. It reads AppState.questions, which the caller must
 * fill, and takes its title from paperName.
 */
package com.belrefen.tiku.fragment;

import android.widget.GridView;

import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.GridAdapter;

/**
 * 答题卡（记录）：试卷各题的对错，点一题看它的解析
 */
public class AnswerSheetFragment extends TikuPage {

    @Override
    protected String getTitle() {
        return AppState.getInstance().paperName;
    }

    @Override
    public void onInit() {
        if (AppState.getInstance().questions == null) {
            finish();
            return;
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(5);
        GridAdapter adapter = new GridAdapter(activity, AppState.getInstance().questions);
        adapter.setSelectable(true);
        // Highlighting colours each cell as right, wrong or undone.
        adapter.setHighlighted(true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        body.addView(grid);
    }

    @Override
    protected void onItem(int position) {
        // The static field is written before open so that the next page can read the start
        // position.
        ScanQuestionFragment.startIndex = position;
        open(8);
    }
}
