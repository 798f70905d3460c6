package com.belrefen.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.home.data.ZixunItem;
import com.belrefen.home.view.ZixunListItemGroup;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 资讯列表
 */
public class ZixunAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ZixunItem> items;

    public ZixunAdapter(Activity activity, List<ZixunItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void addItems(List<ZixunItem> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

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
        ZixunListItemGroup view = (ZixunListItemGroup) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.home_item_zixun, parent, false));
        view.bind(items.get(position));
        return view;
    }
}
