/*
 * Result for the setChannel command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetChannelResult extends DeviceResult {

    public SetChannelResult(int requestId) {
        super(requestId, DeviceCmd.setChannel);
    }
}
