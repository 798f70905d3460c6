/*
 * Menu item with a title, icon and route; the no-arg constructor leaves these null, while the JSON
 * constructor gives empty strings for absent keys.
 */
package com.belrefen.home.model;

import org.json.JSONObject;

/**
 * 首页菜单项
 */
public class HomeMenu {
    public String title;
    public String icon;
    public String route;

    public HomeMenu() {
    }

    public HomeMenu(JSONObject item) {
        title = item.optString("title");
        icon = item.optString("icon");
        route = item.optString("route");
    }
}
