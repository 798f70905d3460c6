package com.belrefen.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.order.view.OrderZhiboItem;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 买过的直播课，每行一个 OrderZhiboItem
 */
public class ZhiboOrderAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<LiveCourseInfo> courses;

    public ZhiboOrderAdapter(Activity activity, List<LiveCourseInfo> courses) {
        this.activity = activity;
        this.courses = courses;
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.od_item_zhibo, parent, false);
        }
        ((OrderZhiboItem) convertView).bind(getItem(position));
        return convertView;
    }
}
