/*
 * Requests collect/list with the caller's type and keeps that type in listType, so the listener
 * knows which list it got.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.PaperInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 按章节分组的收藏（type 3）或错题（type 2）
 */
public class FavorLoadTask extends TikuTask {
    public List<PaperInfo> items;
    public final int listType;

    public FavorLoadTask(Object listener, short taskId, int type) {
        super(listener, taskId, "collect/list");
        listType = type;
        put("type", type);
    }

    @Override
    protected void parseData(String data) {
        // The reply is an object and only its items array is parsed; a missing items key leaves
        // items null.
        items = GSON.fromJson(GSON.fromJson(data, JsonObject.class).get("items"), new TypeToken<List<PaperInfo>>() {
        }.getType());
    }
}
