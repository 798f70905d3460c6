/*
 * Binds live courses into rows of zb_item_list. bindItem casts each row to ZhiboListItemGroup, so
 * that layout's root must be that view. Each row receives the current eventListener before its
 * course, so a listener set later reaches only rows bound after it.
 */
package com.belrefen.zhibo.adapter;

import android.content.Context;
import android.view.View;

import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.util.ui.listener.DialogListener;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.belrefen.zhibo.view.ZhiboListItemGroup;

import java.util.List;

/**
 * 直播课列表：每行一个 ZhiboListItemGroup，行里的预约点击交给 eventListener
 */
public class ZhiboListAdapter extends CommonListAdapter<LiveCourseInfo> {

    /**
     * Stays null until setEventListener is called; rows bound before then receive null.
     */
    private DialogListener eventListener;

    public ZhiboListAdapter(Context context, List<LiveCourseInfo> courses) {
        super(courses);
    }

    public void setEventListener(DialogListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.zb_item_list;
    }

    @Override
    protected void bindItem(View itemView, int position) {
        ZhiboListItemGroup row = (ZhiboListItemGroup) itemView;
        row.setListener(eventListener);
        row.bind(getItem(position));
    }
}
