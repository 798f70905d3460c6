/*
 * Fills ARouter's provider index, keyed by fully qualified interface name, so a lookup by service
 * interface finds the implementing class without knowing its path. Each entry repeats the path and
 * group used in the matching group file, and those values must stay equal in both places.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.belrefen.event.EventServiceImpl;

import java.util.Map;

/**
 * Providers of the app by interface name.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is an interface name written as a string, not a class literal. If the interface is
    // renamed or moved, this key must be updated too, or lookups by type find nothing.
    providers.put("com.belrefen.arouter.service.config.AppConfigIService", RouteMeta.build(RouteType.PROVIDER, com.belrefen.home.service.AppConfigProvider.class, "/app/service.config", "app", null, -1, -2147483648));
    providers.put("com.belrefen.service.share.ShareIService", RouteMeta.build(RouteType.PROVIDER, com.belrefen.service.share.ShareServiceImpl.class, "/service/share", "service", null, -1, -2147483648));
    providers.put("com.belrefen.service.EventIService", RouteMeta.build(RouteType.PROVIDER, EventServiceImpl.class, "/event/add", "event", null, -1, -2147483648));
    providers.put("com.belrefen.arouter.service.tiku.IKnowledgePracticeService", RouteMeta.build(RouteType.PROVIDER, com.belrefen.faq.service.KnowledgePracticeService.class, "/faq/knowledge_practice", "faq", null, -1, -2147483648));
  }
}
