package com.velravik.video.sdk.platform.device.sylph;

import com.velravik.video.sdk.platform.device.superdevice.SuperDevice;

/**
 * The stand-alone air quality detector. Its product type is set by SuperDeviceFactory, not taken
 * from the platform's class code.
 */
public class Sylph extends SuperDevice {

    private static final long serialVersionUID = 1L;
}
