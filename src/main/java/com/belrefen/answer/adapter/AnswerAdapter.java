package com.belrefen.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.answer.model.Answer;
import com.belrefen.answer.view.AnswerItemView;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 答疑老师列表，每行一个 AnswerItemView
 */
public class AnswerAdapter extends BaseAdapter {
    private final Context context;
    private final List<Answer> answers;

    public AnswerAdapter(Context context, List<Answer> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Answer getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false);
        }
        ((AnswerItemView) convertView).bind(getItem(position));
        return convertView;
    }
}
