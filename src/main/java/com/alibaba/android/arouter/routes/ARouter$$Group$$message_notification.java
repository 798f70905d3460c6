/*
 * Registers the message_notification group with one Activity route,
 * /message_notification/activity, which opens MessageNotificationActivity. The group string, the
 * path's first segment and the key in ARouter$$Root$$app must all stay equal.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.MessageNotificationActivity;

import java.util.Map;

public class ARouter$$Group$$message_notification implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message_notification/activity", RouteMeta.build(RouteType.ACTIVITY, MessageNotificationActivity.class, "/message_notification/activity", "message_notification", null, -1, -2147483648));
  }
}
