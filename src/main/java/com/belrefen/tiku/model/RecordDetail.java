/*
 * One paper row from PaperListRequest, combining the paper's scores and time with the learner's
 * latest record on it.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

/**
 * 试卷列表的一项（含学员在该卷上的记录）
 */
public class RecordDetail {
    public String title;
    @SerializedName("total_score")
    public int score;
    @SerializedName("pass_score")
    public int passScore;
    @SerializedName("max_score")
    public int maxScore;
    @SerializedName("your_score")
    public int yourScore;
    @SerializedName("time")
    public int totalTime;
    /** 0 继续未完成的记录，1 新做，其它 删除已完成的记录后重做 */
    public transient int type;
    @SerializedName("paper_id")
    public int paperId;
    @SerializedName("record_id")
    public int recordId;
    /**
     * Has no JSON key of its own; PaperListRequest copies title into it.
     */
    public String paperName;
    /** -1 未做，0 未完成，1 已完成 */
    @SerializedName("record_status")
    public int status;
}
