package com.belrefen.goods.exchange;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;

import java.util.Map;

/**
 * 学分兑换商品：POST api/goods/exchange；结果（提示、状态码）交给监听者
 */
public class CreditExchanger {

    private BaseRequest request;

    public void exchange(final SaasLiveListener listener, final String goodsId, final int subjectId, final int type) {
        if (request != null) {
            request.cancel();
        }
        final BaseRequest[] self = new BaseRequest[1];
        request = self[0] = new BaseRequest(code -> listener.onBpChangeResult(self[0].errorMessage, self[0].resultCode)) {
            @Override
            protected Map<String, String> buildParams() {
                url = ApiConfig.getBaseUrl() + "api/goods/exchange";
                Map<String, String> params = new ArrayMap<>();
                params.put("goods_id", goodsId);
                params.put("subject_id", String.valueOf(subjectId));
                params.put("type", String.valueOf(type));
                String session = User.me().getSessionId();
                params.put("session_id", session == null ? "" : session);
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
            }
        };
        request.start();
    }
}
