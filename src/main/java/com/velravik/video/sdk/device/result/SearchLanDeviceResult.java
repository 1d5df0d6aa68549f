/*
 * Holds the LanDevice list found by a searchLanDevice command, with its request id. The list stays
 * null, not empty, when the request-id-only constructor is used.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.LanDevice;

import java.util.List;

public class SearchLanDeviceResult extends DeviceResult {

    private List<LanDevice> lanDeviceList;

    public SearchLanDeviceResult(int requestId) {
        super(requestId, DeviceCmd.searchLanDevice);
    }

    public SearchLanDeviceResult(int requestId, List<LanDevice> lanDeviceList) {
        super(requestId, DeviceCmd.searchLanDevice);
        this.lanDeviceList = lanDeviceList;
    }

    public List<LanDevice> getLanDeviceList() {
        return lanDeviceList;
    }
}
