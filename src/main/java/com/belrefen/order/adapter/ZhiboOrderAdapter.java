/*
 * Lists bought live courses through the shared list adapter, supplying od_item_zhibo as the row
 * layout and filling each row by handing its course to the row view.
 */
package com.belrefen.order.adapter;

import android.app.Activity;
import android.view.View;

import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.order.view.OrderZhiboItem;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 买过的直播课，每行一个 OrderZhiboItem
 */
public class ZhiboOrderAdapter extends CommonListAdapter<LiveCourseInfo> {

    public ZhiboOrderAdapter(Activity activity, List<LiveCourseInfo> courses) {
        super(courses);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.od_item_zhibo;
    }

    /**
     * The cast requires the root of od_item_zhibo to be an OrderZhiboItem; any other root view
     * throws ClassCastException here.
     */
    @Override
    protected void bindItem(View itemView, int position) {
        ((OrderZhiboItem) itemView).bind(getItem(position));
    }
}
