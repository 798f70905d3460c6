/*
 * RecyclerView adapter with one row layout for every item. Subclasses get the holder, the position
 * and the whole list, and the listener is held for their use.
 */
package com.belrefen.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;

import java.util.List;

/**
 * 单一布局的列表适配器：每行加载 layoutItemId，由子类绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected ActionListener listener;
    /**
     * Null until the first view holder has been created, when it is taken from the parent.
     */
    protected Context context;
    private List<T> data;
    private final int layoutItemId;

    public BaseRecyclerAdapter(ActionListener l, List<T> data, int layoutItemId) {
        this.listener = l;
        // Stored as given, possibly null.
        this.data = data;
        this.layoutItemId = layoutItemId;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutItemId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, position, data);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return data == null ? 0 : data.size();
    }

    protected abstract void bindItem(CommonViewHolder holder, int position, List<T> data);
}
