/*
 * Copies the "goods_id" and "id" extras from the activity's launching Intent into
 * BoutiqueCourseActivity's @Autowired fields, after looking up ARouter's SerializationService. The
 * injected values are read later by loadGoods.
 */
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
    // A missing "id" or "goods_id" leaves the field at its current value.
    substitute.goodsIds = substitute.getIntent().getExtras() == null ? substitute.goodsIds : substitute.getIntent().getExtras().getString("goods_id", substitute.goodsIds);
    substitute.columnId = substitute.getIntent().getLongExtra("id", substitute.columnId);
  }
}
