package com.velravik.video.sdk.platform.device.sylph;

import com.velravik.video.sdk.platform.device.senser.AirQualitySenser;

/**
 * The stand-alone air quality detector; it reads its air quality as the detector under a hub
 * does. Its product type is set by SuperDeviceFactory, not taken from the platform's class code.
 */
public class Sylph extends AirQualitySenser {

    private static final long serialVersionUID = 1L;
}
