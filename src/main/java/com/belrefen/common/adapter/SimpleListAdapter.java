package com.belrefen.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表适配器：每行按 getLayoutId 加载，由 bindView 填充
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public SimpleListAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bindView(View item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getLayoutId(getItemViewType(position)), parent, false);
        bindView(item, position);
        return item;
    }
}
