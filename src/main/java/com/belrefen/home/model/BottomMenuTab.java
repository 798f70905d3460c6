/*
 * Holds one tab's title and two icon values read from a JSON object; absent keys become empty
 * strings through optString, and the object passed in must be non-null.
 */
package com.belrefen.home.model;

import org.json.JSONObject;

/**
 * 底部菜单标签
 */
public class BottomMenuTab {
    public String title;
    public String icon;
    public String selectedIcon;

    public BottomMenuTab(JSONObject item) {
        title = item.optString("title");
        icon = item.optString("icon");
        selectedIcon = item.optString("selected_icon");
    }
}
