package com.belrefen.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BoutiqueCourseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BoutiqueCourseActivity substitute = (BoutiqueCourseActivity)target;
    // A missing "goods_id" extra sets goodsIds to null. A missing "id" leaves columnId at its
    // current value.
    substitute.goodsIds = substitute.getIntent().getStringExtra("goods_id");
    substitute.columnId = substitute.getIntent().getLongExtra("id", substitute.columnId);
  }
}
