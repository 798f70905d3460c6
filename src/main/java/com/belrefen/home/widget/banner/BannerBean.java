/*
 * Holds banner slot data as a list of entries, each with a numeric id, a picture url and a link
 * url, exposed only through getters.
 */
package com.belrefen.home.widget.banner;

import java.util.List;

/**
 * 广告位数据
 */
public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String pic_url;
        private String url;

        public int getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
