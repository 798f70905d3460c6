/*
 * A static slot that passes one news item between screens. It is null until set and holds the item
 * until it is overwritten.
 */
package com.belrefen.util;

import com.belrefen.home.data.ZixunItem;

/**
 * 页面之间传递的资讯条目
 */
public class DataHolder {

    public static ZixunItem zixunItem;
}
