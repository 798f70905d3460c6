/*
 * Receives today's sign state, then the date-keyed calendar and activity maps, or a failure
 * message from SignPresenter.
 */
package com.belrefen.learn.sign.presenter;

import com.belrefen.learn.sign.model.SignInfo;
import com.belrefen.option.model.CalendarActivityInfo;

import java.util.Map;

/**
 * 打卡状态与打卡日历回调
 */
public interface SignListener {
    void onSignInfo(SignInfo info);

    void onSignCalendar(Map<String, SignInfo> map, Map<String, CalendarActivityInfo> actInfo);

    void showMessage(String message);
}
