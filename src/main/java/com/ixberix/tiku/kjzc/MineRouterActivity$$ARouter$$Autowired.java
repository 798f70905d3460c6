/*
 * Injects the extras of MineRouterActivity. inject casts the target, looks up the serialization
 * service, and copies the "url" intent extra into its url field, which is set to null when that
 * extra is absent.
 */
package com.ixberix.tiku.kjzc;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineRouterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineRouterActivity substitute = (MineRouterActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
