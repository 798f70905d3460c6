/*
 * Registers the dialog group: loadInto maps the path /dialog/, trailing slash included, to
 * CustomDialogActivity. Callers must build exactly this string, because the map key is the full
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.CustomDialogActivity;

import java.util.Map;

public class ARouter$$Group$$dialog implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dialog/", RouteMeta.build(RouteType.ACTIVITY, CustomDialogActivity.class, "/dialog/", "dialog", null, -1, -2147483648));
  }
}
