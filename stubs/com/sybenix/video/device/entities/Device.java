// Stand-in for com.sybenix.video.device.entities.Device of the camera host app, which is not part of
// this project: the camera SDK's platform device (type, channels, connection) under the host app's
// name.
package com.sybenix.video.device.entities;

public class Device extends com.velravik.video.sdk.platform.entity.Device {

    /** The platform's device under the host's name; both share one connection. */
    public Device(com.velravik.video.sdk.platform.entity.Device device) {
        super(device);
    }
}
