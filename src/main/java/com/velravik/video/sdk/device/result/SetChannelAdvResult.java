/*
 * Result for the setChannelAdv command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetChannelAdvResult extends DeviceResult {

    public SetChannelAdvResult(int requestId) {
        super(requestId, DeviceCmd.setChannelAdv);
    }
}
