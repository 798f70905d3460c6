package com.belrefen.home.task;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.data.AccountManager;
import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.util.net.LoadStateListener;

import java.util.Map;

/**
 * 保存考试日期（api/home/countdown），日期格式 yyyy-MM-dd
 */
public class CountdownTask extends BaseRequest {

    private final String date;

    public CountdownTask(String date, final LoadStateListener listener, final short requestCode) {
        super(code -> listener.onRequestResult(requestCode), requestCode);
        this.date = date;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/home/countdown";
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AccountManager.getInstance().getUserId());
        params.put("session_id", User.me().getSessionId());
        params.put("date", date);
        return params;
    }

    @Override
    protected void parseData(String data) {
    }
}
