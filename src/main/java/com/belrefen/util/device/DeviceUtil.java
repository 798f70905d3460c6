/*
 * Device checks. The screen test compares the long side to the short side, so it gives the same
 * answer in either orientation.
 */
package com.belrefen.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtil {

    /** A screen longer than 16:9 (e.g. 18:9). */
    public static boolean isTallScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // 1080x2160 gives 2.0 (tall) and 1080x1920 gives about 1.78 (not tall). The shortSide
        // check prevents division by zero.
        return shortSide > 0 && (float) longSide / shortSide > 1.8f;
    }
}
