/*
 * Holds one page of notifications and the total page count, all read-only through getters.
 */
package com.belrefen.home.model;

import java.util.List;

/**
 * 消息通知列表
 */
public class MessageNotificationBean {
    private List<ListBean> list;
    private int all_page;

    public List<ListBean> getList() {
        return list;
    }

    public int getAll_page() {
        return all_page;
    }

    public static class ListBean {
        private int id;
        private String content;
        private String updated_time;
        /**
         * Kept as an int, so read state is compared by value rather than as a boolean.
         */
        private int is_read;
        private String url;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public String getUrl() {
            return url;
        }
    }
}
