/*
 * Result for the setWifiInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetWifiInfoResult extends DeviceResult {

    public SetWifiInfoResult(int requestId) {
        super(requestId, DeviceCmd.setWifiInfo);
    }
}
