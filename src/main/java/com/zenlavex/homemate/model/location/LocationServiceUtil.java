/*
 * Two static helpers: one tells whether GPS or network location is switched on, the other opens
 * the system screen where the user can switch it on.
 */
package com.zenlavex.homemate.model.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 系统定位服务开关
 */
public class LocationServiceUtil {

    /**
     * Whether GPS or network location is switched on.
     */
    public static boolean isOpenLocService(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as switched off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Opens the system's location settings.
     */
    public static void gotoLocServiceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
