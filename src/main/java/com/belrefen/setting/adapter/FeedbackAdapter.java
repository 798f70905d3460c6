package com.belrefen.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.setting.model.FeedbackInfo;
import com.belrefen.setting.view.FeedbackItemView;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 反馈对话列表：每条一个 FeedbackItemView
 */
public class FeedbackAdapter extends BaseAdapter {

    private final Context context;
    private final List<FeedbackInfo> items;

    public FeedbackAdapter(Context context, List<FeedbackInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackItemView view = (FeedbackItemView) convertView;
        if (view == null) {
            view = (FeedbackItemView) LayoutInflater.from(context).inflate(R.layout.st_item_feedback, parent, false);
        }
        view.bind(getItem(position));
        return view;
    }
}
