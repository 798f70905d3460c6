/*
 * Lists VIP live classes. onInit adds the list through TikuPage and starts a VipTask. onTaskResult
 * either shows the task's message as a toast or installs an adapter over task.items, with one
 * inflated VipZhiboItemView per row. onRelease cancels the task.
 */
package com.belrefen.tiku.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.task.VipTask;
import com.belrefen.tiku.view.VipZhiboItemView;

/**
 * VIP 直播课列表
 */
public class VipFragment extends TikuPage {
    private VipTask task;

    @Override
    protected String getTitle() {
        return getString(R.string.tk_vip_title);
    }

    @Override
    public void onInit() {
        // super.onInit must run first so the list is in the layout before rows arrive.
        super.onInit();
        task = new VipTask(this, (short) 1);
        task.start();
    }

    @Override
    public void onTaskResult(short code) {
        if (!task.isOk()) {
            showToast(task.message);
            return;
        }
        // The adapter reads task.items on every call, so it shows whatever list the finished task
        // holds.
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return task.items.size();
            }

            public Object getItem(int position) {
                return task.items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // A recycled view is reused as is; the cast below needs the layout's root to
                    // be a VipZhiboItemView.
                    view = LayoutInflater.from(activity).inflate(R.layout.tk_item_vip_zhibo, parent, false);
                }
                ((VipZhiboItemView) view).bind(getItem(position));
                return view;
            }
        });
    }

    @Override
    public void onRelease() {
        CommonUtil.cancelTasks(task);
    }
}
