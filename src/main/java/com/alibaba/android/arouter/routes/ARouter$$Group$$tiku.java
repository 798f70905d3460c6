/*
 * Registers the tiku group: loadInto adds the path /tiku/, with its trailing slash, mapped to
 * TikuActivity. Navigation must use that exact string as the route key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.TikuActivity;

import java.util.Map;

public class ARouter$$Group$$tiku implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tiku/", RouteMeta.build(RouteType.ACTIVITY, TikuActivity.class, "/tiku/", "tiku", null, -1, -2147483648));
  }
}
