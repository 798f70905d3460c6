/*
 * Registers the column route group with two Activity routes: the goods detail path opens
 * GoodsDetailActivity, and the goods list path opens BoutiqueCourseActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belrefen.activity.BoutiqueCourseActivity;
import com.belrefen.activity.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$column implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/column/goods/detail", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/column/goods/detail", "column", null, -1, -2147483648));
    // The inner map pairs each extra name, goods_id and id, with the library's type code, which
    // ARouter uses to convert those extras when it autowires the Activity.
    atlas.put("/column/goods/list", RouteMeta.build(RouteType.ACTIVITY, BoutiqueCourseActivity.class, "/column/goods/list", "column", new HashMap<String, Integer>(){{put("goods_id", 8); put("id", 4); }}, -1, -2147483648));
  }
}
