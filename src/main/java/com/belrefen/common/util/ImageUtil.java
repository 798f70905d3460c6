/*
 * Tells whether a URL's path ends in .gif, ignoring case and any query: "a.GIF?x=1" gives true.
 */
package com.belrefen.common.util;

/**
 * 图片地址工具
 */
public final class ImageUtil {

    public static boolean isGif(String url) {
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }
}
