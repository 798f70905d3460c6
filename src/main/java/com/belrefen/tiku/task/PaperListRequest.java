/*
 * Requests the paper list for the current exam type and derives each row's paperName and transient
 * type from the reply.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.RecordDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 试卷列表：examType 4 模拟卷（服务器 type 1），其它 历年真题（type 2）
 */
public class PaperListRequest extends TikuTask {
    public List<RecordDetail> papers;

    public PaperListRequest(Object listener, short taskId) {
        super(listener, taskId, "papers");
        put("type", AppState.getInstance().examType == 4 ? 1 : 2);
    }

    @Override
    protected void parseData(String data) {
        List<RecordDetail> list = GSON.fromJson(data, new TypeToken<List<RecordDetail>>() {
        }.getType());
        for (RecordDetail d : list) {
            d.paperName = d.title;
            // Status 0 gives type 0, any negative status such as -1 gives 1, and 1 or any other
            // positive status gives 2.
            d.type = d.status == 0 ? 0 : d.status < 0 ? 1 : 2;
        }
        papers = list;
    }
}
