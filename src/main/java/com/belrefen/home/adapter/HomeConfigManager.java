/*
 * Process-wide singleton created eagerly. It holds the latest system config and a push message
 * left for the home screen; both start null until someone sets them.
 */
package com.belrefen.home.adapter;

import com.belrefen.home.model.AppSystemConfig;
import com.umeng.message.entity.UMessage;

/**
 * 首页配置：系统配置与待处理的推送消息
 */
public class HomeConfigManager {
    private static final HomeConfigManager INSTANCE = new HomeConfigManager();
    public UMessage pendingMessage;
    private AppSystemConfig config;

    public static HomeConfigManager getInstance() {
        return INSTANCE;
    }

    public AppSystemConfig getConfig() {
        return config;
    }

    public void setConfig(AppSystemConfig config) {
        this.config = config;
    }
}
