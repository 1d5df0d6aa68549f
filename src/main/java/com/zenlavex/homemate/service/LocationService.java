/*
 * Started service that runs a city location lookup each time it is started. It posts each result
 * to the EventBus as a LocationResultEvent carrying country, state, city, coordinates and the
 * result code. The LocationCity helper is built on the first start and reused by later starts. It
 * returns START_STICKY, so the system may recreate it after killing it.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.location.LocationCity;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 定位服务
 */
public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();
    private Context mContext;
    private LocationCity mLocationCity;

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("onCreate()");
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("onStartCommand()-intent:" + intent);
        // mContext is set in onCreate, which Android runs before the first onStartCommand, so the
        // application context is available here.
        if (mLocationCity == null) {
            mLocationCity = new LocationCity(mContext.getApplicationContext()) {
                @Override
                public void onLocation(String country, String state, String city, double longitude, double latitude, int result) {
                    MyLogger.commLog().d("onLocation()-country:" + country + ",state:" + state + ",city:" + city + ",result:" + result);
                    LocationResultEvent locationResultEvent = new LocationResultEvent(country, state, city, longitude, latitude, result);
                    EventBus.getDefault().post(locationResultEvent);
                }
            };
        }
        mLocationCity.location();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
