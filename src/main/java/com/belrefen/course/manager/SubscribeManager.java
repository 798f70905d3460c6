/*
 * A single eagerly created instance holding a public flag, which starts false and is kept in
 * memory only.
 */
package com.belrefen.course.manager;

/**
 * 订阅的更新是否已看过
 */
public class SubscribeManager {
    private static final SubscribeManager INSTANCE = new SubscribeManager();
    public boolean updateViewed;

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }
}
