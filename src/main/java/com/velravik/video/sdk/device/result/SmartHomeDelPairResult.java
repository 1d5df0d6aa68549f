/*
 * Result for the smartHomeDelPair command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SmartHomeDelPairResult extends DeviceResult {

    public SmartHomeDelPairResult(int requestId) {
        super(requestId, DeviceCmd.smartHomeDelPair);
    }
}
