/*
 * Runs an Alipay payment off the main thread and reports a simplified status back on the main
 * thread through PayResultListener.
 */
package com.belrefen.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.belrefen.http.HttpClientFactory;

/**
 * 用支付宝付款：payInfo 是服务器签好的订单串；结果 0 成功、1 处理中、2 失败（回到主线程）
 */
public class PayLauncher {

    public interface PayResultListener {
        void onPayStatus(int status);
    }

    private final Activity activity;

    public PayLauncher(Activity activity) {
        this.activity = activity;
    }

    public void pay(String subject, String body, String price, final String payInfo, final PayResultListener listener) {
        // payV2 blocks until the payment ends, so it runs on the HttpClientFactory executor
        // instead of the caller's thread.
        HttpClientFactory.getInstance().execute(() -> {
            String result = new PayTask(activity).payV2(payInfo, true).get("resultStatus");
            // Traced: "9000" becomes 0, "8000" becomes 1, and anything else, including a missing
            // resultStatus, becomes 2.
            final int status = "9000".equals(result) ? 0 : "8000".equals(result) ? 1 : 2;
            HttpClientFactory.getInstance().postToMain(() -> listener.onPayStatus(status));
        });
    }
}
