/*
 * Entrance list whose items are the strings of R.array.home_entrance_titles, in array order. The
 * item count follows the array length, and each item layout's root is used directly as a TextView.
 */
package com.belrefen.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belrefen.common.adapter.CommonListAdapter;
import com.ixberix.tiku.kjzc.R;

import java.util.Arrays;

/**
 * 首页六个入口：章节分类、智能训练、组卷练习、历年真题、VIP、能力评估
 */
public class EntranceAdapter extends CommonListAdapter<String> {

    public EntranceAdapter(Activity activity) {
        super(Arrays.asList(activity.getResources().getStringArray(R.array.home_entrance_titles)));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.home_item_entrance;
    }

    @Override
    protected void bindItem(View itemView, int position) {
        ((TextView) itemView).setText(getItem(position));
    }
}
