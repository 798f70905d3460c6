/*
 * Holds one question. Gson fills the server fields, and setAnswer, setFavored and setHasNote
 * change the learner's side. isAnswered and isRight judge the stored answer. QuestionLoader calls
 * fill to bring in server content for a question that so far has only an id and perhaps an answer.
 */
package com.belrefen.tiku.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * 题目：服务器给出的题干、选项、正确答案与解析，加上学员的作答
 */
public class Question {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    private int id;
    private int type;
    @SerializedName("point_id")
    private int pointId;
    private String title;
    private List<String> options;
    /**
     * The server's answer key fills rightAnswer, while the learner's answer comes from
     * user_answer.
     */
    @SerializedName("answer")
    private String rightAnswer;
    private String analysis;
    private boolean favored;
    @SerializedName("has_note")
    private boolean hasNote;
    @SerializedName("user_answer")
    private String answer;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** 知识点 id */
    public int getPointId() {
        return pointId;
    }

    public String getContent() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Null and the empty string both count as not answered.
     */
    public boolean isAnswered() {
        return answer != null && !answer.isEmpty();
    }

    public boolean isMultiChoice() {
        return type == TYPE_MULTI;
    }

    /** 作答与正确答案比较，多选不计顺序 */
    public boolean isRight() {
        if (!isAnswered() || rightAnswer == null) {
            return false;
        }
        // Only the learner's letters are sorted before the equals test, so an answer "CA" becomes
        // "AC" and matches a right answer "AC". Unanswered or keyless questions have already
        // returned false above.
        char[] a = answer.toCharArray();
        Arrays.sort(a);
        return new String(a).equals(rightAnswer);
    }

    /** 用服务器给出的内容补全本题，作答保留 */
    public void fill(Question q) {
        type = q.type;
        pointId = q.pointId;
        title = q.title;
        options = q.options;
        rightAnswer = q.rightAnswer;
        analysis = q.analysis;
        favored = q.favored;
        hasNote = q.hasNote;
    }
}
