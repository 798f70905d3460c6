/*
 * ARouter provider interface, obtained via RouterHelper.createService, that opens practice for an
 * item id.
 */
package com.belrefen.arouter.service.tiku;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 打开题库中的一道题（知识点练习）
 */
public interface IKnowledgePracticeService extends IProvider {
    void openPractice(Context context, int itemId);
}
