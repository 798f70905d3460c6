/*
 * Joins a relative upload path onto the API host, so "a.jpg" becomes HOST + "a.jpg".
 */
package com.belrefen.api;

import com.belrefen.common.config.ApiConfig;

/**
 * 上传文件（图片）的访问地址
 */
public class ApiUrls {

    public static String buildImageUrl(String path) {
        return ApiConfig.HOST + path;
    }
}
