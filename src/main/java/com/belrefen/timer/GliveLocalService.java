/*
 * An empty started service. The start command does nothing and returns START_NOT_STICKY, so the
 * system does not restart it after killing it, and onBind returning null means clients cannot bind
 * to it.
 */
package com.belrefen.timer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's local background service, started with the main screen.
 */
public class GliveLocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
