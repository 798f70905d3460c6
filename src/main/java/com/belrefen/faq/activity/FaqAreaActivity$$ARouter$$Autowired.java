/*
 * Copies the launching intent's "id" and "type" extras into the FaqAreaActivity that is passed in
 * as the target, when initialize asks ARouter to inject it.
 */
package com.belrefen.faq.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FaqAreaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FaqAreaActivity substitute = (FaqAreaActivity)target;
    // A missing "id" extra gives null, so initialize closes the screen.
    substitute.faqId = substitute.getIntent().getStringExtra("id");
    // The current questionType is the fallback, so a missing "type" extra leaves its default 0,
    // and then onViewClicked ignores the ask entry.
    substitute.questionType = substitute.getIntent().getShortExtra("type", substitute.questionType);
  }
}
