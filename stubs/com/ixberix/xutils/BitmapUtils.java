// Stand-in for the xUtils bitmap loader (BitmapUtils), in this program's package: the code only gets one.
package com.ixberix.xutils;

import android.content.Context;

public class BitmapUtils {
    public static BitmapUtils create(Context context) {
        return new BitmapUtils();
    }
}
