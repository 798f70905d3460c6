/*
 * Registers the account route group with ARouter: loadInto adds one Activity entry, mapping
 * /account/account_activity to AccountActivity under group account, with no parameter types
 * declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixberix.tiku.kjzc.AccountActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/account_activity", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/account/account_activity", "account", null, -1, -2147483648));
  }
}
