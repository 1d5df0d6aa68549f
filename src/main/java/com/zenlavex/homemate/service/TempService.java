package com.zenlavex.homemate.service;

import android.app.Notification;
import android.content.Intent;

/**
 * Started by MoonService right after it goes to the foreground: it takes the same notification id
 * and stops at once, which takes the notification away while MoonService stays in the foreground.
 */
public class TempService extends BaseService {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
