/*
 * Declares one request: reading temperature from a sensor by request id, with a result handler.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

public interface TemperatureSenserInterface {

    boolean obtainSenserTemperature(int requestId, PlatformResultHandler handler);
}
