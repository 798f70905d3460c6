/*
 * Registers the faq route group: five Activity screens and one PROVIDER, KnowledgePracticeService.
 * ARouter calls loadInto the first time a /faq/ path is navigated, and this fills the shared route
 * map. Routes that take extras list each extra name with a type code; AlbumImgActivity and the
 * provider declare none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belrefen.faq.activity.AlbumImgActivity;
import com.belrefen.faq.activity.AskQuestionActivity;
import com.belrefen.faq.activity.BrowseImgActivity;
import com.belrefen.faq.activity.FaqAreaActivity;
import com.belrefen.faq.activity.FaqDetailActivity;
import com.belrefen.faq.service.KnowledgePracticeService;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$faq implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each inner HashMap maps an extra name to the library's type code. The same name can carry
    // different codes on different routes: id is 8 here but 4 on /faq/detail.
    atlas.put("/faq/area", RouteMeta.build(RouteType.ACTIVITY, FaqAreaActivity.class, "/faq/area", "faq", new HashMap<String, Integer>(){{put("id", 8); put("type", 2); }}, -1, -2147483648));
    atlas.put("/faq/ask_reply", RouteMeta.build(RouteType.ACTIVITY, AskQuestionActivity.class, "/faq/ask_reply", "faq", new HashMap<String, Integer>(){{put("id", 8); put("title", 8); put("type", 2); }}, -1, -2147483648));
    atlas.put("/faq/detail", RouteMeta.build(RouteType.ACTIVITY, FaqDetailActivity.class, "/faq/detail", "faq", new HashMap<String, Integer>(){{put("id", 4); put("type", 2); }}, -1, -2147483648));
    atlas.put("/faq/album_img", RouteMeta.build(RouteType.ACTIVITY, AlbumImgActivity.class, "/faq/album_img", "faq", null, -1, -2147483648));
    atlas.put("/faq/browse_img", RouteMeta.build(RouteType.ACTIVITY, BrowseImgActivity.class, "/faq/browse_img", "faq", new HashMap<String, Integer>(){{put("position", 3); }}, -1, -2147483648));
    // This provider is also listed by interface name in ARouter$$Providers$$app with the same path
    // and group, so both lookups reach the same class.
    atlas.put("/faq/knowledge_practice", RouteMeta.build(RouteType.PROVIDER, KnowledgePracticeService.class, "/faq/knowledge_practice", "faq", null, -1, -2147483648));
  }
}
