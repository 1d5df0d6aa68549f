/*
 * Declares one request: reading air quality from a sensor by request id, with a result handler.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

public interface AirQualitySenserInterface {

    boolean obtainSenserAirQuality(int requestId, PlatformResultHandler handler);
}
