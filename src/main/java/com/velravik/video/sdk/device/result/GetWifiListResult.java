/*
 * Holds the list of WifiInfo entries answered to a getWifiList command, with its request id. The
 * list stays null, not empty, when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.WifiInfo;

import java.util.List;

public class GetWifiListResult extends DeviceResult {

    private List<WifiInfo> wifiList;

    public GetWifiListResult(int requestId) {
        super(requestId, DeviceCmd.getWifiList);
    }

    public GetWifiListResult(int requestId, List<WifiInfo> wifiList) {
        super(requestId, DeviceCmd.getWifiList);
        this.wifiList = wifiList;
    }

    public List<WifiInfo> getWifiList() {
        return wifiList;
    }
}
