package com.belrefen.order.task;

import com.belrefen.common.framework.SessionTask;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;

/**
 * 订单请求：POST api/order/&lt;path&gt;（带学员会话）。监听者收到请求号；message 为空 = 成功。
 */
public class OrderTask extends SessionTask {

    static final Gson GSON = new Gson();

    public final short requestCode;

    public OrderTask(LoadStateListener listener, short requestCode, String path) {
        super(listener, requestCode, "api/order/" + path);
        this.requestCode = requestCode;
    }

    public void setListener(LoadStateListener listener) {
        super.setListener(listener);
    }

    @Override
    public OrderTask put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    /** 交给监听者的码：请求号本身 */
    @Override
    protected short deliveredCode(short code) {
        return requestCode;
    }
}
