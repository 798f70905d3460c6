/*
 * Shows a product's resources as CourseWareItemView rows. The adapter registers itself as the
 * event listener of every row it creates. update forwards each event code and its parameters to
 * the single ItemClickListener, so one listener handles the events of all rows.
 */
package com.belrefen.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrefen.course.R;
import com.belrefen.course.view.CourseWareItemView;
import com.belrefen.goods.model.ResourceWrapper;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.listener.ItemClickListener;

import java.util.List;

/**
 * 商品的资源列表：每行一个 CourseWareItemView，行的事件（17 点击、19 下载）交给监听者
 */
public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActionListener {

    private List<ResourceWrapper> data;
    private ItemClickListener listener;

    public ResourceAdapter(List<ResourceWrapper> data) {
        this.data = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ResourceWrapper> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout's root must be a CourseWareItemView, or this cast throws.
        CourseWareItemView view = (CourseWareItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_item_courseware, parent, false);
        view.setUIEventListener(this);
        // An empty subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseWareItemView) holder.itemView).setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public void update(short code, Object... params) {
        // Events that arrive before setOnItemClickListener is called are dropped.
        if (listener != null) {
            listener.handleEvent(code, params);
        }
    }
}
