package com.belrefen.order.task;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.Gson;

import org.json.JSONException;

import java.util.Map;

/**
 * 订单请求：POST api/order/&lt;path&gt;（带学员会话）。监听者收到请求号；message 为空 = 成功。
 */
public class OrderTask extends BaseRequest {

    static final Gson GSON = new Gson();

    public String message = "";
    /** 请求号与状态（TaskCodec） */
    public short code;
    public final short requestCode;
    private LoadStateListener listener;
    private final String path;
    private final Map<String, String> params = new ArrayMap<>();

    public OrderTask(LoadStateListener listener, short requestCode, String path) {
        this(new OrderTask[1], listener, requestCode, path);
    }

    private OrderTask(final OrderTask[] self, LoadStateListener listener, short requestCode, String path) {
        super(c -> self[0].onBack(c), requestCode);
        self[0] = this;
        this.listener = listener;
        this.requestCode = requestCode;
        this.path = path;
    }

    public void setListener(LoadStateListener listener) {
        this.listener = listener;
    }

    public final OrderTask put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getBaseUrl() + "api/order/" + path;
        String session = User.me().getSessionId();
        params.put("session_id", session == null ? "" : session);
        ApiConfig.addCommonParams(params);
        return params;
    }

    @Override
    protected void parseData(String data) throws JSONException {
    }

    public boolean isOk() {
        return TaskCodec.getStatus(code) == TaskCodec.OK;
    }

    public boolean isLoggedOut() {
        return TaskCodec.getStatus(code) == TaskCodec.LOGGED_OUT;
    }

    public boolean isNetworkError() {
        return TaskCodec.getStatus(code) == TaskCodec.NETWORK_ERROR;
    }

    /** 交给监听者的码：默认是请求号本身 */
    protected short deliveredCode(short code) {
        return requestCode;
    }

    private void onBack(short c) {
        code = c;
        message = isOk() ? "" : TextUtils.isEmpty(errorMessage) || isNetworkError() ? "网络连接失败" : errorMessage;
        if (listener != null) {
            listener.onTaskResult(deliveredCode(c));
        }
    }
}
