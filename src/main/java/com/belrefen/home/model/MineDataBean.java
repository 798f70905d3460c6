/*
 * Holds the total question count and a nested learn-time object; getLearnTime returns null when
 * that part was not populated, so check it before reading learnMaxTime.
 */
package com.belrefen.home.model;

/**
 * 我的：做题数与学习时长
 */
public class MineDataBean {
    private int doTotalNum;
    private LearnTime learnTime;

    public int getDoTotalNum() {
        return doTotalNum;
    }

    public LearnTime getLearnTime() {
        return learnTime;
    }

    public static class LearnTime {
        private int learnMaxTime;

        public int getLearnMaxTime() {
            return learnMaxTime;
        }
    }
}
