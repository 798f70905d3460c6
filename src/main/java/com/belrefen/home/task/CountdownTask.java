/*
 * Sends the chosen exam date for the current user through the shared user params of UserPostTask.
 */
package com.belrefen.home.task;

import com.belrefen.account.data.AccountManager;
import com.belrefen.util.net.LoadStateListener;

import java.util.Map;

/**
 * 保存考试日期（api/home/countdown），日期格式 yyyy-MM-dd
 */
public class CountdownTask extends UserPostTask {

    private final String date;

    public CountdownTask(String date, LoadStateListener listener, short requestCode) {
        super(listener, requestCode);
        this.date = date;
    }

    @Override
    protected Map<String, String> buildParams() {
        // The user id comes from AccountManager at build time, and the date string is sent
        // unchanged, with no format check here.
        Map<String, String> params = userParams("api/home/countdown", AccountManager.getInstance().getUserId());
        params.put("date", date);
        return params;
    }
}
