/*
 * Fetches either one news detail or one list page, chosen once from the task id; the same int
 * field serves as the id or the page, and parseData fills only the matching result.
 */
package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.data.ZixunItem;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 资讯：任务号 0x0321 取某条资讯详情（参数为资讯 id），其余任务号取列表的某一页（参数为页码）
 */
public class ZixunTask extends BaseRequest {

    private static final short TASK_DETAIL = 0x0321;
    private final boolean detail;
    private final int pageOrTopicId;
    private List<ZixunItem> items;
    private ZixunItem detailItem;

    public ZixunTask(final LoadStateListener listener, final short taskId, int pageOrTopicId) {
        super(code -> listener.onTaskResult(taskId), taskId);
        // Only an exact match with TASK_DETAIL selects detail mode; in detail mode getItems stays
        // null, and in list mode getDetail stays null.
        detail = taskId == TASK_DETAIL;
        this.pageOrTopicId = pageOrTopicId;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + (detail ? "api/zixun/detail" : "api/zixun/list");
        Map<String, String> params = new ArrayMap<>();
        // The key follows detail as well: a pageOrTopicId of 5 becomes id=5 or page=5.
        params.put(detail ? "id" : "page", String.valueOf(pageOrTopicId));
        return params;
    }

    @Override
    protected void parseData(String data) {
        if (detail) {
            detailItem = new Gson().fromJson(data, ZixunItem.class);
        } else {
            items = new Gson().fromJson(data, new TypeToken<List<ZixunItem>>() { }.getType());
        }
    }

    /**
     * Status and message are the inherited resultCode and errorMessage, read after the callback.
     */
    public int getStatus() {
        return resultCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    public List<ZixunItem> getItems() {
        return items;
    }

    public ZixunItem getDetail() {
        return detailItem;
    }
}
