package com.belrefen.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.util.ui.listener.DialogListener;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.belrefen.zhibo.view.ZhiboListItemGroup;

import java.util.List;

/**
 * 直播课列表：每行一个 ZhiboListItemGroup，行里的预约点击交给 eventListener
 */
public class ZhiboListAdapter extends BaseAdapter {

    private final Context context;
    private final List<LiveCourseInfo> courses;
    private DialogListener eventListener;

    public ZhiboListAdapter(Context context, List<LiveCourseInfo> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setEventListener(DialogListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public LiveCourseInfo getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhiboListItemGroup row = (ZhiboListItemGroup) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zb_item_list, parent, false));
        row.setListener(eventListener);
        row.bind(getItem(position));
        return row;
    }
}
