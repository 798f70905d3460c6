/*
 * Exposes the home module's cached system config to other modules as a service registered with
 * ARouter, turning it into a map of named URLs on each getUrls call.
 */
package com.belrefen.home.service;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.arouter.service.config.AppConfigIService;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.task.LearnRecordTask;
import com.belrefen.home.model.AppSystemConfig;

import java.util.Map;

@Route(path = "/app/service.config")
public class AppConfigProvider implements AppConfigIService {

    @Override
    public Map<String, String> getUrls() {
        Map<String, String> data = new ArrayMap<>();
        AppSystemConfig config = HomeConfigManager.getInstance().getConfig();
        // When no config is cached yet, a LearnRecordTask is started with a null argument and the
        // caller gets an empty map for this call.
        if (config == null) {
            new LearnRecordTask(null).start();
            return data;
        }
        data.put("goods_buy_success_url", config.getGoodsBuySuccessUrl());
        data.put("goods_buy_success_new_url", config.getGoodsBuySuccessNewUrl());
        data.put("goods_has_buy_url", config.getGoodsHasBuyUrl());
        data.put("goods_has_buy_new_url", config.getGoodsHasBuyNewUrl());
        data.put("unbind_url", config.mUnbindUrl);
        data.put("mall_url", config.mallUrl);
        return data;
    }

    @Override
    public void init(Context context) {

    }
}
