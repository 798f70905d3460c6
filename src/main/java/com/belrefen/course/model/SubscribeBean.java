/*
 * Gson target for one subscription entry. The annotated fields take their snake_case JSON keys and
 * the rest match by field name. Missing keys leave null, 0 or false.
 */
package com.belrefen.course.model;

import com.google.gson.annotations.SerializedName;

/**
 * 我的订阅：专栏名称、简介、订阅人数、封面、是否有更新
 */
public class SubscribeBean {
    private String name;
    private String summary;
    @SerializedName("sub_num")
    private int subNum;
    @SerializedName("cover_thumb")
    private String coverThumb;
    @SerializedName("is_update")
    private boolean isUpdate;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getSubNum() {
        return subNum;
    }

    public String getCoverThumb() {
        return coverThumb;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }
}
