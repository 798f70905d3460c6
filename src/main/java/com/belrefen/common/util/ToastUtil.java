/*
 * Shows short toasts with the context given at construction; null or empty text shows nothing.
 */
package com.belrefen.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Held for the object's whole lifetime, so an activity passed in stays referenced while this
     * object lives.
     */
    private final Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
