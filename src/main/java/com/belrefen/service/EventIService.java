/*
 * Service interface for recording a named event with any number of extra values.
 */
package com.belrefen.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The event service, found through ARouter at "/event/add".
 */
public interface EventIService extends IProvider {
    void onEvent(String event, Object... params);
}
