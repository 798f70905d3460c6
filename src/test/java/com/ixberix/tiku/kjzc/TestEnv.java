/*
 * Shared test setup: a single StubServer per JVM whose base URL goes into the system property
 * "kjzc.api.host", per-test resets of its data, a demo user that matches the server's data,
 * ARouter route registration through reflection, and a polling wait that runs the main looper.
 * server() has to run before the application starts so that the app reads the property, and
 * TestKjzcApplication.onCreate calls it first. The statics outlive each test, so setUp() resets
 * the data instead of starting a new server.
 */
package com.ixberix.tiku.kjzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.belrefen.account.model.User;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The test environment: one stand-in server per JVM (its address is the app's API host), the
 * ARouter route tables registered as the host's build step would, and waiting for background
 * requests while the main looper runs.
 */
public final class TestEnv {

    private static StubServer server;

    /** Starts the server once and points "kjzc.api.host" at it; the app must not have started yet. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("kjzc.api.host", server.baseUrl());
        }
        return server;
    }

    /** Fresh server data for a test. */
    public static StubServer setUp() {
        // server() comes first, so the server exists before it is reset.
        server().reset();
        return server;
    }

    /** The student the stand-in server knows: id 10001, session "demo-session". */
    public static User demoUser() {
        User user = new User();
        user.setStudentId("10001");
        user.setSessionId("demo-session");
        return user;
    }

    /** Fresh server data with the demo student logged in; returns the application. */
    public static Application setUpLoggedIn() {
        setUp();
        Application app = RuntimeEnvironment.getApplication();
        User.me().login(app, demoUser());
        return app;
    }

    /** Registers the route tables (the app's and arouter-api's own) and finishes ARouter's start. */
    static void registerRoutes() {
        try {
            // LogisticsCenter.register is not public, so it is made accessible and is invoked
            // statically with each generated table class name.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            // afterInit runs only after all four tables are registered, and any reflective failure
            // becomes an IllegalStateException that stops the application's start.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (at most ~10 s); false when it never did. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // That is 200 passes of a looper idle plus 50 ms of sleep, so about 10 s in all. The
        // condition is checked right after each idle, so a condition that already holds returns
        // after one idle with no sleep, and an interrupt returns false at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
