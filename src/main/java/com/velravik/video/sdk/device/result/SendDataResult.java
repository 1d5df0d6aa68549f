/*
 * Result for the sendData command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SendDataResult extends DeviceResult {

    public SendDataResult(int requestId) {
        super(requestId, DeviceCmd.sendData);
    }
}
