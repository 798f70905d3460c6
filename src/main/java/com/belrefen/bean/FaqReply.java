/*
 * Gson model for one reply to a question; ask_id and user_name come from snake_case keys, and the
 * other fields match by name.
 */
package com.belrefen.bean;

import com.belrefen.camera.ImageItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条回复（tag 1 回答，2 追问）
 */
public class FaqReply {
    @SerializedName("ask_id")
    private long askId;
    private short type;
    private int tag;
    private String content;
    /**
     * Image paths as sent by the server; null when the key is absent.
     */
    public List<String> images;
    @SerializedName("user_name")
    public String userName;
    public long time;
    /**
     * transient, so Gson neither reads nor writes it and it starts null.
     */
    public transient ArrayList<ImageItem> imageItems;

    public long getAskId() {
        return askId;
    }

    public void setAskId(long askId) {
        this.askId = askId;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
