/*
 * Copies the launching intent's "id" and "type" extras into the FaqDetailActivity given as the
 * target, with each field's current value as the fallback.
 */
package com.belrefen.faq.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FaqDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FaqDetailActivity substitute = (FaqDetailActivity)target;
    // A missing "id" extra keeps the default 0, so initContent finishes the screen.
    substitute.askId = substitute.getIntent().getLongExtra("id", substitute.askId);
    // Without a "type" extra, askType keeps 0, and that value is still sent as the request's
    // "type".
    substitute.askType = substitute.getIntent().getShortExtra("type", substitute.askType);
  }
}
