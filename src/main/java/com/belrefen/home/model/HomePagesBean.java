/*
 * Describes the home page as an exam info string plus a list of modules, each module nesting its
 * own activity block, data rows and goods list. None of these classes has parsing logic, so the
 * values arrive populated from outside and are only read afterwards.
 */
package com.belrefen.home.model;

import java.util.List;

/**
 * 首页模块数据
 */
public class HomePagesBean {
    public String examInfo;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One home module; type, haveData, activity and data are exposed only through getters, while
     * the display fields are public.
     */
    public static class ListBean {
        private String type;
        private boolean haveData;
        public String moduleName;
        public String moreInfo;
        public String route;
        public List<GoodsListBean> goodsList;
        private ActivityBean activity;
        /**
         * Stays null unless populated, so readers check before use.
         */
        private List<DataBean> data;

        public String getType() {
            return type;
        }

        public boolean isHaveData() {
            return haveData;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One data row; rates are split between a string field and two int fields, and the getter
         * names keep the field spellings as they stand.
         */
        public static class DataBean {
            private String title;
            private int num;
            private String exam_rate;
            private int already_rate;
            private int alread_do_rate;
            private String icid;

            public String getTitle() {
                return title;
            }

            public int getNum() {
                return num;
            }

            public String getExam_rate() {
                return exam_rate;
            }

            public int getAlready_rate() {
                return already_rate;
            }

            public int getAlread_do_rate() {
                return alread_do_rate;
            }

            public String getIcid() {
                return icid;
            }
        }

        public static class GoodsListBean {
            public String img;
            public String route;
        }

        /**
         * Times are held as long values and are not converted here.
         */
        public static class ActivityBean {
            public long start_time;
            public long end_time;
            public long activity_end_time;
            public String name;
            public int student_num;
            public String button_info;
            public String type_img;
            public String img;
            public String mbuttonColor;
            public String gif;
            public String route;
        }
    }
}
