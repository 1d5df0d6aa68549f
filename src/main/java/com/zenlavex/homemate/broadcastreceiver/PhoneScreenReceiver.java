/*
 * On screen-off or system-dialog close, resets the smart lock gesture time to 0 and, when the app
 * is in the foreground, records when it went to the background.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

public class PhoneScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneScreenReceiver";
    /**
     * Application context fetched when the receiver is created, and used for the foreground check
     * and the time cache instead of onReceive's context.
     */
    private Context mAppContext = ViHomeApplication.getAppContext();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MyLogger.commLog().d("onReceive()-action:" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The reset happens even when the app is not in the foreground, unlike the saved
            // background time.
            SmartLockCache.setGestureTime(0L);
            if (AppTool.isAppOnForeground(mAppContext)) {
                MyLogger.commLog().w("onReceive()-Screen off.User lock the phone.");
                TimeCache.saveStartBackgroundTime(mAppContext);
            }
        }
    }
}
