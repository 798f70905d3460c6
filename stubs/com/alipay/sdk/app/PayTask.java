// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by a registry). No payment
// happens: every payment answers resultStatus "6001" (not paid) unless a test sets resultStatus itself;
// lastOrderInfo keeps the order string of the last payment started.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static String resultStatus = "6001";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, whereas Alipay's payV2 blocks until its payment screen closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
