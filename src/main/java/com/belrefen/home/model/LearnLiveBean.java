/*
 * Mirrors a nested shape of data, then recentlist, then a list of recent live items; each level is
 * a separate object that can be null, so callers walk the chain with checks.
 */
package com.belrefen.home.model;

import java.util.List;

/**
 * 首页近期直播
 */
public class LearnLiveBean {
    public LearnLiveData data;

    public static class LearnLiveData {
        public LearnLiveDatas recentlist;

        public static class LearnLiveDatas {
            public List<RecentListItemBean> list;

            public static class RecentListItemBean {
                private int id;
                public String title;
                public String teacher;
                public long start_time;
                public String route;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
