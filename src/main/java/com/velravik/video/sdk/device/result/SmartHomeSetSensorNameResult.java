/*
 * Result for the smartHomeSetSensorName command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SmartHomeSetSensorNameResult extends DeviceResult {

    public SmartHomeSetSensorNameResult(int requestId) {
        super(requestId, DeviceCmd.smartHomeSetSensorName);
    }
}
