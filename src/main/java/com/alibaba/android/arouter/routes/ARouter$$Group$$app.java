/*
 * Registers the app route group: loadInto maps /app/service.config to AppConfigProvider as a
 * PROVIDER route, so ARouter creates it as a service object instead of starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belrefen.home.service.AppConfigProvider;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/service.config", RouteMeta.build(RouteType.PROVIDER, AppConfigProvider.class, "/app/service.config", "app", null, -1, -2147483648));
  }
}
