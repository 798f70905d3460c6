/*
 * Gson model for a question row. SerializedName maps the server's snake_case keys onto these
 * fields, and imageItems holds extra local state.
 */
package com.belrefen.bean;

import com.belrefen.camera.ImageItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条提问（列表行与详情的问题部分）
 */
public class Faq {
    public long id;
    public short type;
    @SerializedName("item_id")
    public String itemId;
    public String content;
    public List<String> images;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_img")
    public String userImg;
    @SerializedName("source_name")
    public String mSourceName;
    @SerializedName("is_top")
    public int isTop;
    @SerializedName("is_show_reply")
    public int showReply;
    @SerializedName("last_reply")
    public String lasteReply;
    @SerializedName("reply_num")
    public int replyNum;
    @SerializedName("ask_time")
    public long askTime;
    /**
     * transient makes Gson skip it in both directions, so it is null after parsing until code
     * fills it.
     */
    public transient ArrayList<ImageItem> imageItems;

    /**
     * Only the value 1 counts as shown; 0 or any other number gives false.
     */
    public boolean isShowReply() {
        return showReply == 1;
    }
}
