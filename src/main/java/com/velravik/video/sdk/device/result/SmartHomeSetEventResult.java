/*
 * Result for the smartHomeSetEvent command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SmartHomeSetEventResult extends DeviceResult {

    public SmartHomeSetEventResult(int requestId) {
        super(requestId, DeviceCmd.smartHomeSetEvent);
    }
}
