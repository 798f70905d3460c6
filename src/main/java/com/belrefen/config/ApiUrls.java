/*
 * Holds FAQ endpoint addresses, each built by appending a path to the shared API host.
 */
package com.belrefen.config;

import com.belrefen.common.config.ApiConfig;

/**
 * 答疑接口地址
 */
public class ApiUrls {

    /** 按 act 分派的答疑接口（askDetailNew ...） */
    public static final String API_URL = ApiConfig.HOST + "api/faq";

    /**
     * Uses the same base as API_URL with a gbot suffix.
     */
    public static final String GBOT_URL = ApiConfig.HOST + "api/faq/gbot";
}
