/*
 * Plain data holder that SyncTask fills with Gson from the sync response, so each field name has
 * to match its JSON key. Only exam time, sign days and the signed flag have setters; every other
 * value changes only through a fresh parse.
 */
package com.belrefen.home.model;

import java.util.List;

/**
 * 首页同步数据（考试倒计时、签到、答题数、广告等）
 */
public class CountdownInfo {

    private int examTime;
    private int signDays;
    private boolean signed;
    private int answerCount;
    private String infoCover;
    private String festiveImage;
    private String defaultContact;
    private boolean pushOpen;
    private int messageCount;
    /**
     * Stays null when the response carries no ad list, so callers check before iterating.
     */
    private List<AdItem> adList;

    public int getExamTime() { return examTime; }

    public void setExamTime(int examTime) { this.examTime = examTime; }

    public int getSignDays() { return signDays; }

    public void setSignDays(int signDays) { this.signDays = signDays; }

    public boolean isSigned() { return signed; }

    public void setSigned(boolean signed) { this.signed = signed; }

    public int getAnswerCount() { return answerCount; }

    public String getInfoCover() { return infoCover; }

    public String getFestiveImage() { return festiveImage; }

    public String getDefaultContact() { return defaultContact; }

    public boolean isPushOpen() { return pushOpen; }

    public int getMessageCount() { return messageCount; }

    public List<AdItem> getAdList() { return adList; }

    /**
     * One ad entry; all fields are private with getters only, so it is read-only after parsing.
     */
    public static class AdItem {
        private int type;
        private String url;
        private String imageUrl;
        private int targetId;
        private int subType;

        public int getType() { return type; }

        public String getUrl() { return url; }

        public String getImageUrl() { return imageUrl; }

        public int getTargetId() { return targetId; }

        public int getSubType() { return subType; }
    }
}
