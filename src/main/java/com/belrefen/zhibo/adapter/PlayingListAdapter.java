/*
 * Lists replays with the platform ArrayAdapter, which fills each zb_item_replay row with
 * ReplayItem.toString, that is, the replay's title.
 */
package com.belrefen.zhibo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belrefen.zhibo.R;
import com.belrefen.zhibo.bean.ReplayItem;

import java.util.List;

/**
 * 回放列表：每行一节回放的标题
 */
public class PlayingListAdapter extends ArrayAdapter<ReplayItem> {

    public PlayingListAdapter(Context context, List<ReplayItem> items) {
        super(context, R.layout.zb_item_replay, items);
    }
}
