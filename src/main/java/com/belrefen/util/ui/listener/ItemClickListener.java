/*
 * Single callback for list item events: a short message type plus parameters.
 */
package com.belrefen.util.ui.listener;

/**
 * 列表条目与滚动视图发来的事件
 */
public interface ItemClickListener {
    void handleEvent(short msgType, Object... params);
}
