/*
 * Result for the ptzCtrl command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class PtzCtrlResult extends DeviceResult {

    public PtzCtrlResult(int requestId) {
        super(requestId, DeviceCmd.ptzCtrl);
    }
}
