/*
 * Calls TestEnv.server() before KjzcApplication.onCreate so the API host property is already set,
 * destroys any ARouter left by an earlier test's application, and registers the route tables only
 * after the parent's onCreate.
 */
package com.ixberix.tiku.kjzc;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The application under test: the stand-in server runs before the app starts, ARouter starts
 * afresh for each test's application and gets the route tables.
 */
public class TestKjzcApplication extends KjzcApplication {

    @Override
    public void onCreate() {
        TestEnv.server();
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notStartedYet) {
            // the first application of the JVM: nothing to stop
        }
        super.onCreate();
        TestEnv.registerRoutes();
    }
}
