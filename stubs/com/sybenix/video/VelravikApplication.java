// Stand-in for com.sybenix.video.VelravikApplication, the application class of the camera host app,
// which is not part of this project, written from its caller. This app's application is another
// class, so nothing sets the host context or lists host devices here: mContext stays null and
// getDevice finds nothing.
package com.sybenix.video;

import android.content.Context;

import com.sybenix.video.device.entities.Device;

public class VelravikApplication {

    /** The host application's context; null without a host. */
    public static Context mContext;

    private VelravikApplication() {
    }

    public static Context getInstance() {
        return mContext;
    }

    /** The host's device of that id; no host lists devices here, so always null. */
    public static Device getDevice(String deviceId) {
        return null;
    }
}
