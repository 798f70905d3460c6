/*
 * Fetches one paper's report and copies it field by field through the private Report class. It
 * then builds wrongQuestions from every question that isRight rejects.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.Question;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷报告：得分、平均分、击败百分比、排名、各题型统计与全部题目。监听者收到的码带状态：成功 = 任务号
 */
public class QuestionTask extends TikuTask {
    public String score;
    public String average;
    public int beatPercent;
    public int rank;
    public List<Stat> stats;
    public List<Question> allQuestions;
    public List<Question> wrongQuestions;

    public QuestionTask(Object listener, short taskId, int paperId) {
        super(listener, taskId, "report");
        put("paper_id", paperId);
    }

    @Override
    protected void parseData(String data) {
        GSON.fromJson(data, Report.class).copyTo(this);
    }

    @Override
    protected short deliveredCode(short code) {
        // Returns the code untouched, overriding TikuTask's deliveredCode.
        return code;
    }

    /** 一种题型的统计 */
    public static class Stat {
        public String name;
        public int total;
        public int right;
    }

    private static class Report {
        String score, average;
        int beatPercent, rank;
        List<Stat> stats;
        /**
         * The JSON key allQuestions fills the field all; the other Report fields use their Java
         * names as keys.
         */
        @SerializedName("allQuestions")
        List<Question> all;

        QuestionTask copyTo(QuestionTask t) {
            t.score = score;
            t.average = average;
            t.beatPercent = beatPercent;
            t.rank = rank;
            t.stats = stats;
            t.allQuestions = all;
            t.wrongQuestions = new ArrayList<>();
            // Unanswered questions fail isRight, so they count as wrong too.
            for (Question q : all) {
                if (!q.isRight()) {
                    t.wrongQuestions.add(q);
                }
            }
            return t;
        }
    }
}
