/*
 * Registers the event group: /event/add resolves to EventServiceImpl as a PROVIDER route. The same
 * entry appears in the app's provider table under the EventIService interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belrefen.event.EventServiceImpl;

import java.util.Map;

public class ARouter$$Group$$event implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/event/add", RouteMeta.build(RouteType.PROVIDER, EventServiceImpl.class, "/event/add", "event", null, -1, -2147483648));
  }
}
