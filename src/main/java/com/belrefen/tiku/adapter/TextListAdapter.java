/*
 * Base class for list adapters whose rows are single TextViews; a subclass only supplies the text
 * for an item.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的列表
 */
abstract class TextListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;

    TextListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract CharSequence text(T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Padding and text are set on every
        // call, so a reused view never shows old content.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setText(text(getItem(position)));
        return view;
    }
}
