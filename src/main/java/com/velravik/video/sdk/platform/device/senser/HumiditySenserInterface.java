/*
 * Declares one request: reading humidity from a sensor by request id, with a handler.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

public interface HumiditySenserInterface {

    boolean obtainSenserHumidity(int requestId, PlatformResultHandler handler);
}
