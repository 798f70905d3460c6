/*
 * Builds one pager page per question. Each page shows the stem, options, analysis and buttons, and
 * answers and button taps are reported to an ActionListener. Each page's tag holds a StringBuilder
 * with the letters picked so far for a multi-choice question; single-choice taps answer at once.
 * Answering writes to the Question itself, marks AppState.hasUnsaved and rebinds the page so that
 * checks and analysis refresh. review freezes the options and always shows analysis; showAnalysis
 * decides whether an answer asks for the right/wrong tip or the next question.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.tiku.R;
import com.belrefen.tiku.fragment.DoQuestionFragment;
import com.belrefen.tiku.model.Question;

import java.util.List;

/**
 * 做题翻页：每页题干、选项（单选/判断点选即答，多选勾选后确定）、解析、笔记与知识点按钮。
 * 动作：0x01 下一题，0x02 显示对错，0x04 笔记，0x08 知识点（Integer 知识点 id），100 需要登录。
 */
public class QuestionAdapter extends PagerAdapter {

    /**
     * Receives a short action code and optional arguments, e.g. a knowledge point id for the tag
     * action.
     */
    public interface ActionListener {
        void onAction(short action, Object... args);
    }

    protected final Context context;
    protected final List<Question> questions;
    private final ActionListener listener;
    private final boolean showAnalysis;
    private final boolean review;

    public QuestionAdapter(Context context, List<Question> questions, ActionListener listener,
                           boolean showAnalysis, boolean review) {
        this.context = context;
        this.questions = questions;
        this.listener = listener;
        this.showAnalysis = showAnalysis;
        this.review = review;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.tk_item_question, container, false);
        // Each page gets a fresh, empty pick buffer; bind reads it back from the tag.
        page.setTag(new StringBuilder());
        bind(page, questions.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void bind(final View page, final Question q) {
        ((TextView) page.findViewById(R.id.tk_q_title)).setText(q.getContent());
        final StringBuilder picked = (StringBuilder) page.getTag();
        LinearLayout options = (LinearLayout) page.findViewById(R.id.tk_q_options);
        // Cleared first because answer() calls bind again on the same page.
        options.removeAllViews();
        List<String> texts = q.getOptions();
        for (int i = 0; texts != null && i < texts.size(); i++) {
            // Option i gets the letter 'A' + i, so index 2 becomes C. Answers are strings made of
            // these letters.
            final String letter = String.valueOf((char) ('A' + i));
            CheckBox box = new CheckBox(context);
            box.setText(texts.get(i));
            // An answered question shows its stored answer, e.g. "AC" checks A and C. An
            // unanswered question shows the page's pending picks.
            box.setChecked(q.isAnswered() ? q.getAnswer().contains(letter) : picked.indexOf(letter) >= 0);
            box.setEnabled(!review);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A question that is not multi-choice answers on the first tap. Multi-choice
                    // toggles the letter in the buffer, so picks keep their tap order, e.g.
                    // tapping C then A gives "CA".
                    if (!q.isMultiChoice()) {
                        answer(page, q, letter);
                    } else if (picked.indexOf(letter) >= 0) {
                        picked.deleteCharAt(picked.indexOf(letter));
                    } else {
                        picked.append(letter);
                    }
                }
            });
            options.addView(box);
        }
        View confirm = page.findViewById(R.id.tk_q_confirm);
        confirm.setVisibility(q.isMultiChoice() && !review ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm with nothing picked does nothing.
                if (picked.length() > 0) {
                    answer(page, q, picked.toString());
                }
            }
        });
        TextView analysis = (TextView) page.findViewById(R.id.tk_q_analysis);
        // Review always shows the analysis; otherwise it appears only after an answer and only
        // when showAnalysis is on.
        boolean show = review || showAnalysis && q.isAnswered();
        analysis.setVisibility(show ? View.VISIBLE : View.GONE);
        analysis.setText(context.getString(R.string.tk_analysis_format, q.getRightAnswer(),
                q.isAnswered() ? q.getAnswer() : "-", q.getAnalysis()));
        page.findViewById(R.id.tk_q_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the login check, so the page opened next can read it whether or
                // not the user is logged in.
                AppState.getInstance().currentQuestion = q;
                if (AccountManager.getInstance().isLogin()) {
                    onNote();
                } else {
                    // Action 100 asks the listener to handle login; onNote is not called.
                    listener.onAction((short) 100);
                }
            }
        });
        page.findViewById(R.id.tk_q_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTag(q.getPointId());
            }
        });
    }

    private void answer(View page, Question q, String answer) {
        q.setAnswer(answer);
        AppState.getInstance().hasUnsaved = true;
        ((StringBuilder) page.getTag()).setLength(0);
        bind(page, q);
        // Sent after rebinding, so the listener acts on a page that already shows the answer.
        listener.onAction(showAnalysis ? DoQuestionFragment.ACTION_SHOW_TIP : DoQuestionFragment.ACTION_NEXT);
    }

    /**
     * Subclasses override this and onTag to send the taps somewhere else.
     */
    protected void onNote() {
        listener.onAction(DoQuestionFragment.ACTION_NOTE);
    }

    protected void onTag(int pointId) {
        listener.onAction(DoQuestionFragment.ACTION_TAG, pointId);
    }
}
