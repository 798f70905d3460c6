/*
 * Gson-mapped ad that accepts two key spellings for id, image and link, such as either "pic_url"
 * or "imageUrl". display_rule and title map by their field names.
 */
package com.belrefen.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 首页浮动广告
 */
public class AdInfo {

    @SerializedName(value = "key", alternate = "id")
    private String key;
    @SerializedName(value = "imageUrl", alternate = "pic_url")
    private String imageUrl;
    @SerializedName(value = "linkUrl", alternate = "url")
    private String linkUrl;
    private String display_rule;
    private String title;

    public String getKey() { return key; }

    public String getImageUrl() { return imageUrl; }

    public String getLinkUrl() { return linkUrl; }

    public String getTitle() { return title; }

    public String getDisplayRule() { return display_rule; }
}
