/*
 * Builds the bottom tab list from a JSON array, turning each object entry into a BottomMenuTab in
 * array order.
 */
package com.belrefen.home.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单
 */
public class BottomMenu {
    private List<BottomMenuTab> tabs = new ArrayList<>();

    public BottomMenu(JSONArray array) {
        // A null array leaves the list empty rather than failing, and entries that are not JSON
        // objects are skipped.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                tabs.add(new BottomMenuTab(item));
            }
        }
    }

    public List<BottomMenuTab> getTabs() {
        return tabs;
    }
}
