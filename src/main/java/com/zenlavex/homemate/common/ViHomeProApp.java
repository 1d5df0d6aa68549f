package com.zenlavex.homemate.common;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * The application as the camera screens and the launch screen see it: the holder of the
 * application context and of the camera that is being watched. ViHomeApplication, the application
 * the manifest names, extends it, so there is one application object.
 */
public abstract class ViHomeProApp extends MultiDexApplication {

    /**
     * The camera whose live video is open; the record and alarm screens read it from here.
     */
    private Device velravikDevice;

    public static Context getContext() {
        return ViHomeApplication.context;
    }

    public static Context getAppContext() {
        return ViHomeApplication.context;
    }

    public Device getVelravikDevice() {
        return velravikDevice;
    }

    public void setVelravikDevice(Device velravikDevice) {
        this.velravikDevice = velravikDevice;
    }
}
