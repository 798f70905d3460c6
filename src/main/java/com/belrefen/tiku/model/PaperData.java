/*
 * Reply body of the record actions and of PaperRequest. FavorPresenter hands the record replies to
 * AppState.setPaperData, while PaperRequest keeps only questions.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 开始或继续一套试卷：试卷、题目、未完成记录的作答与剩余时间（秒）
 */
public class PaperData {
    public Paper paper;
    public List<Question> questions;
    @SerializedName("record_id")
    public int recordId;
    public Map<String, String> answers;
    public int remain;
}
