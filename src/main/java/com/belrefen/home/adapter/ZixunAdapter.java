/*
 * News list adapter that inflates home_item_zixun and binds each ZixunItem through the item view's
 * own bind method. More items can be appended for paging.
 */
package com.belrefen.home.adapter;

import android.app.Activity;
import android.view.View;

import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.home.data.ZixunItem;
import com.belrefen.home.view.ZixunListItemGroup;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 资讯列表
 */
public class ZixunAdapter extends CommonListAdapter<ZixunItem> {

    public ZixunAdapter(Activity activity, List<ZixunItem> items) {
        super(items);
    }

    public void addItems(List<ZixunItem> more) {
        // Appends to the adapter's data list and refreshes; duplicate items are not filtered out.
        dataList.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.home_item_zixun;
    }

    @Override
    protected void bindItem(View itemView, int position) {
        ((ZixunListItemGroup) itemView).bind(getItem(position));
    }
}
