/*
 * Holds one process-wide instance whose public fields carry paper, question, record and order data
 * between the question-bank pages. A page writes fields before it opens the next page or finishes,
 * and the next page reads them, so a writer must fill every field its reader uses. setPaperData
 * and setChapter both load questionList and reset questionIndex and hasUnsaved. They differ in the
 * mode they write to pendingAction. nextAction is static and separate from the instance, and is
 * read when event 5 is handled.
 */
package com.belrefen.tiku.adapter;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.tiku.fragment.DoQuestionFragment;
import com.belrefen.tiku.model.Paper;
import com.belrefen.tiku.model.PaperData;
import com.belrefen.tiku.model.PaperInfo;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.model.RecordDetail;
import com.belrefen.tiku.model.TikuOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 题库各页面之间传递的状态
 */
public final class AppState {

    /**
     * Created when the class loads; getInstance and getSession both return this same object.
     */
    private static final AppState instance = new AppState();

    /** TikuActivity 事件 5 打开的页面类型 */
    public static short nextAction;

    public Paper currentPaper;
    public List<Question> questionList;
    /** 3 历年真题、4 模拟卷（计时），-1 无 */
    public int examType = -1;
    /**
     * -1 means nothing is pending. Pages write a DoQuestionFragment mode here before finishing,
     * e.g. the answer sheet writes MODE_RESUME or MODE_SUBMIT.
     */
    public short pendingAction = -1;
    /** 秒 */
    public int countDownTime;
    /**
     * -1 until an answer-sheet cell is tapped; AnswerPreviewFragment then stores the tapped
     * position here.
     */
    public int questionIndex = -1;
    /**
     * QuestionAdapter sets this to true when an answer is given. It is cleared on every load and
     * when leaving without saving.
     */
    public boolean hasUnsaved;
    /**
     * The answer sheet reads this as seconds and shows it as minutes and seconds, e.g. 125 shows 2
     * and 5.
     */
    public int remainTime;
    /**
     * QuestionAdapter sets this when the note button is tapped, and the note pages read it.
     */
    public Question currentQuestion;
    public RecordDetail currentRecord;
    public boolean needRefresh;
    public int paperId;
    public int recordId;
    public List<Question> questions;
    public RecordDetail record;
    public int recordType;
    public String paperName;
    public List<Question> wrongQuestions;
    public PaperInfo paperInfo;
    /** 首页入口选定的章节类型（智能训练 1、真题 3、组卷 4） */
    public int chapterId;

    /** 订单：要购买的题库商品，付款成功标记，订单页的类型 */
    public TikuOrderInfo tikuOrder;
    public boolean paySuccess;
    public int orderType;

    public static AppState getInstance() {
        return instance;
    }

    public static AppState getSession() {
        return instance;
    }

    public void clearOrder() {
        tikuOrder = null;
    }

    /**
     * 发布一套试卷（含未完成记录的作答与剩余时间），做题页以在线模式打开它；
     * listener 是页面时由它打开做题页。
     */
    public void setPaperData(PaperData data, Object listener) {
        // Missing data returns early, so the previous paper stays in place.
        if (data == null || data.paper == null) {
            return;
        }
        currentPaper = data.paper;
        questionList = data.questions;
        // Saved answers are looked up by the question id as a string. With no answer map, every
        // question's answer is set to null, which clears old answers.
        for (Question q : questionList) {
            q.setAnswer(data.answers == null ? null : data.answers.get(String.valueOf(q.getId())));
        }
        paperId = data.paper.getId();
        paperName = data.paper.getName();
        recordId = data.recordId;
        // Paper type 1 becomes exam type 4; every other type becomes 3.
        examType = data.paper.getType() == 1 ? 4 : 3;
        countDownTime = data.remain;
        pendingAction = DoQuestionFragment.MODE_ONLINE;
        questionIndex = -1;
        hasUnsaved = false;
        // Only a BaseFragment listener triggers navigation; any other listener only gets the state
        // filled in.
        if (listener instanceof BaseFragment) {
            // Written before sendAction so that the handler of event 5 finds 103 already set.
            nextAction = 103;
            ((BaseFragment) listener).sendAction((short) 5);
        }
    }

    /** 章节练习：{id,title,questions} 的题目逐题显示 */
    public void setChapter(String json) {
        // Expects an object with questions and title fields; the id field is not read.
        JsonObject o = new Gson().fromJson(json, JsonObject.class);
        // Chapter practice has no paper, so readers of currentPaper get null.
        currentPaper = null;
        questionList = new Gson().fromJson(o.get("questions"), new TypeToken<List<Question>>() {
        }.getType());
        paperName = o.get("title").getAsString();
        examType = 0;
        pendingAction = DoQuestionFragment.MODE_SINGLE;
        questionIndex = -1;
        hasUnsaved = false;
    }
}
