/*
 * Reads the "id", "title" and "type" extras from the intent that started an AskQuestionActivity
 * and writes them into its faqId, title and type fields. ARouter runs it when that activity asks
 * for injection.
 */
package com.belrefen.faq.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AskQuestionActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AskQuestionActivity substitute = (AskQuestionActivity)target;
        substitute.faqId = substitute.getIntent().getStringExtra("id");
        substitute.title = substitute.getIntent().getStringExtra("title");
        // If the intent has no "type" extra, the field keeps the value it already had.
        substitute.type = substitute.getIntent().getShortExtra("type", substitute.type);
    }
}
