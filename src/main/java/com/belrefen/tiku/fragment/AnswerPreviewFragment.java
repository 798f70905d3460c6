/*
 * Shows the remaining time and a grid of the current questions. It returns to the question page by
 * finishing with a mode left in AppState.pendingAction. A tapped cell also stores its index for
 * MODE_RESUME. The submit button only writes MODE_SUBMIT and leaves the actual submission to the
 * question page.
 */
package com.belrefen.tiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.GridAdapter;

/**
 * 答题卡（做题中）：各题是否已答，点一题回到该题；交卷回到做题页按它的规则提交
 */
public class AnswerPreviewFragment extends TikuPage implements View.OnClickListener {

    @Override
    protected String getTitle() {
        return getString(R.string.tk_answer_sheet);
    }

    @Override
    public void onInit() {
        AppState state = AppState.getInstance();
        // Without a loaded question list there is nothing to show, so the page closes.
        if (state.questionList == null) {
            finish();
            return;
        }
        TextView time = new TextView(activity);
        // remainTime is in seconds, e.g. 125 shows 2 minutes 5 seconds.
        time.setText(getString(R.string.tk_remain_time, state.remainTime / 60, state.remainTime % 60));
        GridView grid = new GridView(activity);
        grid.setNumColumns(5);
        GridAdapter adapter = new GridAdapter(activity, state.questionList);
        // Selectable but not highlighted, so every cell keeps the normal colour and right or wrong
        // is not revealed.
        adapter.setSelectable(true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        Button submit = new Button(activity);
        submit.setText(R.string.tk_submit_page);
        submit.setOnClickListener(this);
        body.addView(time);
        body.addView(grid);
        body.addView(submit);
    }

    @Override
    protected void onItem(int position) {
        // The index is written next to the mode so the question page can read both after this page
        // finishes.
        AppState.getInstance().questionIndex = position;
        AppState.getInstance().pendingAction = DoQuestionFragment.MODE_RESUME;
        finish();
    }

    @Override
    public void onClick(View v) {
        AppState.getInstance().pendingAction = DoQuestionFragment.MODE_SUBMIT;
        finish();
    }
}
