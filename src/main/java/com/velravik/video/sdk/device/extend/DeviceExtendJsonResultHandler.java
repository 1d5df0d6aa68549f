package com.velravik.video.sdk.device.extend;

/**
 * Receives the reply to one JSON request. On failure the result may be null (for example -100
 * when no reply came in time).
 */
public interface DeviceExtendJsonResultHandler {

    void onSuccess(DeviceExtendJsonResult result);

    void onFailure(DeviceExtendJsonResult result, int errorCode);
}
