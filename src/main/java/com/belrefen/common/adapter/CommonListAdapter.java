/*
 * Adapter for ListView or GridView that inflates getItemLayout for new rows, reuses recycled ones
 * and calls bindItem for each position.
 */
package com.belrefen.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AdapterView（GridView / ListView）适配器：子类给出条目布局并绑定一项
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    protected List<T> dataList;

    public CommonListAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount and getItem never meet null.
        dataList = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract void bindItem(View itemView, int position);

    public void setData(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when nothing is recycled; with BaseAdapter's default view type of 0,
            // every row asks for layout type 0.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(getItemViewType(position)), parent, false);
        }
        // A recycled view still shows its old item, so bindItem must set every field it uses.
        bindItem(convertView, position);
        return convertView;
    }
}
