/*
 * Supplies a fixed title to the tab layout's CustomTabEntity contract, set once in the
 * constructor.
 */
package com.belrefen.home.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题的tab
 */
public class CustomTabBean implements CustomTabEntity {
    private String title;

    public CustomTabBean(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
