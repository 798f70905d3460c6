/*
 * Requests one page of attempt records by page number and parses the items array of the reply into
 * RecordItem objects.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.RecordItem;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 做题记录的一页（从 1 起）
 */
public class RecordLoadTask extends TikuTask {
    public List<RecordItem> items;

    public RecordLoadTask(Object listener, short taskId, int page) {
        super(listener, taskId, "records");
        put("page", page);
    }

    @Override
    protected void parseData(String data) {
        // A reply without items leaves items null rather than empty.
        items = GSON.fromJson(GSON.fromJson(data, JsonObject.class).get("items"), new TypeToken<List<RecordItem>>() {
        }.getType());
    }
}
