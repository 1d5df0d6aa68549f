/*
 * Result for the smartHomeMakePair command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SmartHomeMakePairResult extends DeviceResult {

    public SmartHomeMakePairResult(int requestId) {
        super(requestId, DeviceCmd.smartHomeMakePair);
    }
}
