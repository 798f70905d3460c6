/*
 * Callbacks for a load that needs login: messages, loading state, loaded data and logout.
 */
package com.belrefen.util.listener;

/**
 * 需要登录的数据加载回调
 */
public interface LoginListener {
    void showMessage(String message);

    void setLoading(boolean isLoading);

    void onDataLoaded(Object... objects);

    void onLogout();
}
