/*
 * Outcome of a focus control request; it holds only the request id and the command.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class FocusCtrlResult extends DeviceResult {

    public FocusCtrlResult(int requestId) {
        super(requestId, DeviceCmd.focusCtrl);
    }
}
