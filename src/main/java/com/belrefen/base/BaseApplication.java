/*
 * Keeps the running application in a static field for code without a context, and stores the
 * screen density into AppConfig at startup.
 */
package com.belrefen.base;

import android.app.Application;

import com.belrefen.app.AppConfig;

/**
 * The running application; getInstance() is it once onCreate has run.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Returns null before onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.density = getResources().getDisplayMetrics().density;
    }
}
