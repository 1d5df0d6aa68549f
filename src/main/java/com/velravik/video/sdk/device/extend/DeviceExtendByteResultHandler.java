package com.velravik.video.sdk.device.extend;

/**
 * Receives every raw payload a device sends over the extended-method channel.
 */
public interface DeviceExtendByteResultHandler {

    void onSuccess(byte[] data);
}
