/*
 * Gives ARouter the index from group name to group class. Only class objects are stored here; a
 * group's loadInto runs later, when a path in that group is first used, so the route tables are
 * not built at startup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the app (what the route compiler writes for the @Route classes).
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group string in that group's RouteMeta entries and the first segment
    // of their paths. The order of these puts does not matter, because entries are looked up by
    // name.
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("dialog", ARouter$$Group$$dialog.class);
    routes.put("event", ARouter$$Group$$event.class);
    routes.put("faq", ARouter$$Group$$faq.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("message_notification", ARouter$$Group$$message_notification.class);
    routes.put("router", ARouter$$Group$$router.class);
    routes.put("tiku", ARouter$$Group$$tiku.class);
    routes.put("column", ARouter$$Group$$column.class);
    routes.put("option", ARouter$$Group$$option.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
