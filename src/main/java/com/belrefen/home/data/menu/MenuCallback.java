/*
 * Receives the result of a home menu load: study menus with error text and the caller's flag, and
 * bottom tabs.
 */
package com.belrefen.home.data.menu;

import com.belrefen.home.model.BottomMenuTab;
import com.belrefen.home.model.HomeMenu;

import java.util.List;

public interface MenuCallback {
    void onMenus(List<HomeMenu> menus,String msg,boolean un);
    void onBottomMenu(List<BottomMenuTab> bottomTabs);
}
