/*
 * Registers the router group: /router/ opens MineRouterActivity and declares one extra, url, with
 * its type code so ARouter's autowiring can convert that extra when the Activity is injected.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.MineRouterActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/router/", RouteMeta.build(RouteType.ACTIVITY, MineRouterActivity.class, "/router/", "router", new HashMap<String, Integer>(){{put("url", 8); }}, -1, -2147483648));
  }
}
