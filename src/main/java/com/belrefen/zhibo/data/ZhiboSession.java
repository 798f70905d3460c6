/*
 * Holds state shared across the live-course screens, in one process-wide instance plus two static
 * fields. Screens write the selected course, the target page or the web url, and ZhiboActivity and
 * the fragments read them back later.
 */
package com.belrefen.zhibo.data;

import com.belrefen.zhibo.model.LiveCourseInfo;

/**
 * 直播页面之间共享的状态：选中的课程；needRefresh 让直播页在返回时重新加载（如付款之后）
 */
public final class ZhiboSession {

    private static final ZhiboSession instance = new ZhiboSession();

    /** 进入直播课列表的时间 */
    public static long listEnterTime;
    /** sendAction 5 打开的页面：3 课程页，4 购买页 */
    public static int targetPage;

    public LiveCourseInfo currentCourse;
    public boolean needRefresh;
    /** 网页观看地址（sendAction 6） */
    public String webUrl;

    public static ZhiboSession getInstance() {
        return instance;
    }

    /** 清除选中的课程 */
    public static void reset() {
        instance.currentCourse = null;
    }

    /** 列表回到前台时是否要重新加载（付款等改了课程状态）；问过即清除 */
    public static boolean shouldRefreshList() {
        // Read-and-clear: only the first caller after needRefresh is set sees true.
        boolean refresh = instance.needRefresh;
        instance.needRefresh = false;
        return refresh;
    }

    /** 离开列表 */
    public static void resetListState() {
        // Clears both list flags but keeps currentCourse.
        listEnterTime = 0;
        instance.needRefresh = false;
    }
}
