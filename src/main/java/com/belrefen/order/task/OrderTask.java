/*
 * Base for order endpoints: the session base class sends the request, subclasses add fields with
 * put and override parseData for their own reply. By default the listener is handed the request
 * number rather than a status, so success has to be read from the task itself.
 */
package com.belrefen.order.task;

import com.belrefen.common.framework.SessionTask;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单请求：POST api/order/&lt;path&gt;（带学员会话）。监听者收到请求号；message 为空 = 成功。
 */
public class OrderTask extends SessionTask {

    /**
     * One Gson instance shared by the list subclasses in this package.
     */
    static final Gson GSON = new Gson();

    public final short requestCode;
    /** 下单、付款的回答：服务器签好的支付信息 */
    public String payInfo;

    public OrderTask(LoadStateListener listener, short requestCode, String path) {
        super(listener, requestCode, "api/order/" + path);
        this.requestCode = requestCode;
    }

    public void setListener(LoadStateListener listener) {
        super.setListener(listener);
    }

    /**
     * Overridden only to return OrderTask, so several put calls can be chained.
     */
    @Override
    public OrderTask put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    @Override
    protected void parseData(String data) throws JSONException {
        // optString gives an empty value when pay_info is absent, so a reply without it does not
        // throw.
        payInfo = new JSONObject(data).optString("pay_info");
    }

    /** 交给监听者的码：请求号本身 */
    @Override
    protected short deliveredCode(short code) {
        // The incoming code is dropped: whatever status the base packs into it, a task made with
        // request number 3 always delivers 3.
        return requestCode;
    }
}
