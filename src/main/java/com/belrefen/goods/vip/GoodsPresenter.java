/*
 * Loads the student's VIP goods of a given type with a one-off BaseRequest and passes the list to
 * a GoodsListener.
 */
package com.belrefen.goods.vip;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.goods.model.Goods;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 学员的VIP商品
 */
public class GoodsPresenter {

    public void load(final GoodsListener view, final int type) {
        // This one-slot array is shared by the anonymous listener and the request. parseData
        // writes it and onTaskBack reads it, so the listener gets null whenever no data was
        // parsed.
        final Object[] goods = new Object[1];
        new BaseRequest(new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskBack(short code) {
                view.onVipGoods((List<Goods>) goods[0]);
            }
        }) {
            @Override
            protected Map<String, String> buildParams() {
                // The url field is set while the params are built, and the session and student ids
                // are read from User.me() at that moment.
                url = ApiConfig.getBaseUrl() + "api/goods/vip";
                Map<String, String> params = new ArrayMap<>();
                params.put("session_id", User.me().getSessionId());
                params.put("student_id", User.me().getStudentId());
                params.put("type", String.valueOf(type));
                ApiConfig.addCommonParams(params);
                return params;
            }

            @Override
            protected void parseData(String data) {
                goods[0] = new Gson().fromJson(data, new TypeToken<List<Goods>>() { }.getType());
            }
        }.start();
    }
}
