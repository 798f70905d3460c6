// Stand-in for the xUtils bitmap loader (BitmapUtils) under its renamed name: the code only gets one.
package com.ixberix.xutils;

import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }
}
