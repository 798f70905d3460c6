/*
 * Receives today's study time in seconds after a successful load.
 */
package com.belrefen.learn.studytime;

/**
 * 今日学习时长回调
 */
public interface StudyTimeListener {
    void onStudyTimeChanged(long time);
}
