/*
 * One past attempt from RecordLoadTask; Gson fills the private fields, reading paper_id as the id.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

/**
 * 做题记录
 */
public class RecordItem {
    @SerializedName("paper_id")
    private int paperId;
    private String name;
    private int type;
    private int status;
    private int score;

    /** 记录所属试卷的 id */
    public int getId() {
        return paperId;
    }

    public String getName() {
        return name;
    }

    /** 试卷类型：1 模拟卷，2 历年真题 */
    public int getType() {
        return type;
    }

    /** 1 已交卷，0 未完成 */
    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }
}
