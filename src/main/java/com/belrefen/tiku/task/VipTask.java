/*
 * Fetches the VIP live classes of the current subject and parses the data array into items.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.bean.VipZhiboItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 当前科目的 VIP 直播课
 */
public class VipTask extends TikuTask {
    public List<VipZhiboItem> items;

    public VipTask(Object listener, short taskId) {
        super(listener, taskId, "vip");
    }

    @Override
    protected void parseData(String data) {
        // The anonymous TypeToken keeps the list's element type at runtime, so Gson builds
        // VipZhiboItem objects rather than maps.
        items = GSON.fromJson(data, new TypeToken<List<VipZhiboItem>>() {
        }.getType());
    }
}
