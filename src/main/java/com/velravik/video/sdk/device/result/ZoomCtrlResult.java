/*
 * Result for the zoomCtrl command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ZoomCtrlResult extends DeviceResult {

    public ZoomCtrlResult(int requestId) {
        super(requestId, DeviceCmd.zoomCtrl);
    }
}
