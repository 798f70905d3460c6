package com.belrefen.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixberix.tiku.kjzc.R;

/**
 * 首页六个入口：章节分类、智能训练、组卷练习、历年真题、VIP、能力评估
 */
public class EntranceAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] titles;

    public EntranceAdapter(Activity activity) {
        this.activity = activity;
        titles = activity.getResources().getStringArray(R.array.home_entrance_titles);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.home_item_entrance, parent, false));
        view.setText(titles[position]);
        return view;
    }
}
