/*
 * Returns the app's version name, or an empty string when the application instance is not yet
 * available.
 */
package com.belrefen.util;

import com.belrefen.base.BaseApplication;
import com.belrefen.common.util.CommonUtil;

public final class DeviceInfo {

    public static String getVersionName() {
        BaseApplication app = BaseApplication.getInstance();
        return app == null ? "" : CommonUtil.getVersionName(app);
    }
}
