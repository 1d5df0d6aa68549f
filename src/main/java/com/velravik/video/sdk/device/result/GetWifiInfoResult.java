/*
 * Wraps the WifiInfo answered to a getWifiInfo command, with its request id. getWifiInfo returns
 * null when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.WifiInfo;

public class GetWifiInfoResult extends DeviceResult {

    private WifiInfo wifiInfo;

    public GetWifiInfoResult(int requestId) {
        super(requestId, DeviceCmd.getWifiInfo);
    }

    public GetWifiInfoResult(int requestId, WifiInfo wifiInfo) {
        super(requestId, DeviceCmd.getWifiInfo);
        this.wifiInfo = wifiInfo;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }
}
