/*
 * location() first checks the location permission, then takes the newest last-known fix among the
 * enabled providers. If it finds one, it looks up the address with the Geocoder on a new worker
 * thread. Every outcome goes through callback, which posts onLocation to the main thread. A
 * subclass supplies onLocation, and the result code tells whether the place fields hold anything.
 */
package com.zenlavex.homemate.model.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;
import java.util.Locale;

/**
 * 定位所在城市: takes the newest last-known position of the phone's location providers and names
 * its country, state and city with the Geocoder. The result comes back on the main thread:
 * 0 with the place, ErrorCode.PERMISSION_POSITION_REFUSE when the app may not read the location,
 * 1 when no position or place could be found.
 */
public abstract class LocationCity {
    /**
     * Means no fix or no address was found.
     */
    private static final int RESULT_FAIL = 1;
    private final Context mContext;
    /**
     * Bound to the main looper, so onLocation runs on the UI thread even when the worker thread
     * reports.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationCity(Context context) {
        mContext = context;
    }

    public void location() {
        // Either coarse or fine permission is enough. Only when both are denied does the call
        // report the refusal.
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback(null, null, null, 0, 0, ErrorCode.PERMISSION_POSITION_REFUSE);
            return;
        }
        final Location location = getLastLocation();
        if (location == null) {
            // With no fix, both coordinates are reported as 0.
            callback(null, null, null, 0, 0, RESULT_FAIL);
            return;
        }
        // The Geocoder may go to the network, so it runs off the main thread.
        new Thread("LocationCity") {
            @Override
            public void run() {
                // On a failed lookup the real coordinates are still reported, so a caller can tell
                // "no place" from "no fix", where they are 0.
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Address address = null;
                try {
                    // Asks for at most one address.
                    List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e("location()-" + e);
                }
                if (address == null) {
                    callback(null, null, null, longitude, latitude, RESULT_FAIL);
                } else {
                    // getLocality can be null for some places, so the sub-admin area is used
                    // instead. Both may be null.
                    String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    callback(address.getCountryName(), address.getAdminArea(), city, longitude, latitude, 0);
                }
            }
        }.start();
    }

    @SuppressWarnings("MissingPermission")
    private Location getLastLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        // getProviders(true) lists only enabled providers. The fix with the largest getTime, the
        // most recent one, wins.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                MyLogger.commLog().e("getLastLocation()-" + provider + ":" + e);
            }
        }
        return newest;
    }

    private void callback(final String country, final String state, final String city,
                          final double longitude, final double latitude, final int result) {
        // Even the early failures are posted, so onLocation always runs after location() has
        // returned and never inside it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLocation(country, state, city, longitude, latitude, result);
            }
        });
    }

    /**
     * country, state and city are null whenever result is not 0.
     */
    public abstract void onLocation(String country, String state, String city, double longitude, double latitude, int result);
}
