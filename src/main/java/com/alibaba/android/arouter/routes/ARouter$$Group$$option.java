/*
 * Registers the option group: /option/index opens OptionActivity with no declared parameter types.
 * Like every entry here, it passes priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.OptionActivity;

import java.util.Map;

public class ARouter$$Group$$option implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/option/index", RouteMeta.build(RouteType.ACTIVITY, OptionActivity.class, "/option/index", "option", null, -1, -2147483648));
  }
}
