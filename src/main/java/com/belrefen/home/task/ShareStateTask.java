/*
 * Posts a share state change to api/share/state; the path and listener go to AccountRequest, and
 * only the action is added here.
 */
package com.belrefen.home.task;

import com.belrefen.account.task.AccountRequest;
import com.belrefen.util.task.RequestListener;

import java.util.Map;

/**
 * 更新分享活动状态；status 1 为成功
 */
public class ShareStateTask extends AccountRequest {
    private final String action;

    public ShareStateTask(RequestListener listener, short flag, String action) {
        super("api/share/state", listener, flag);
        this.action = action;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("action", action);
    }
}
