/*
 * Result for the setOsdInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetOsdInfoResult extends DeviceResult {

    public SetOsdInfoResult(int requestId) {
        super(requestId, DeviceCmd.setOsdInfo);
    }
}
