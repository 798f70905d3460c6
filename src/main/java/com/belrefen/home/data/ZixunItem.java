/*
 * Plain read-only holder for a news entry: id, title, short info, full content, image and share
 * link, with no setters or constructor arguments.
 */
package com.belrefen.home.data;

/**
 * 资讯条目（列表与详情共用）
 */
public class ZixunItem {

    private int id;
    private String title;
    private String info;
    private String content;
    private String imageUrl;
    private String shareUrl;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getInfo() { return info; }

    public String getContent() { return content; }

    public String getImageUrl() { return imageUrl; }

    public String getShareUrl() { return shareUrl; }
}
