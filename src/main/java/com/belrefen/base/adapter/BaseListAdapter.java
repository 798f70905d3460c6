/*
 * RecyclerView adapter that keeps a list and inflates getItemLayout for each new holder. It passes
 * the item at each position to bindItem along with a caching BaseViewHolder.
 */
package com.belrefen.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器：子类给出行布局并绑定一行
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> dataList;

    public BaseListAdapter(List<T> datas) {
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never meet
        // null; a given list is kept as is, not copied.
        dataList = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract void bindItem(BaseViewHolder holder, T item);

    public void setData(List<T> list) {
        // Same null rule as the constructor, followed by a full redraw.
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
