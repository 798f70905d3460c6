package com.belrefen.course.config;

import com.belrefen.common.config.ApiConfig;

/**
 * 课程/首页接口地址
 */
public class CourseUrls {

    /** 网关 v1/common/get，uri=v1/junior/home */
    public static final String HOME_PAGES_URL = ApiConfig.HOST + "v1/common/get";
}
