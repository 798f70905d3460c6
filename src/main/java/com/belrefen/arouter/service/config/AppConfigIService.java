/*
 * ARouter provider interface through which callers obtain the app's named URL map.
 */
package com.belrefen.arouter.service.config;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * 应用配置中的网址（商品购买结果页、商城等），由 "/app/service.config" 提供
 */
public interface AppConfigIService extends IProvider {

    Map<String, String> getUrls();
}
