/*
 * Holds the single LanDevice answered to a searchSpecialLanDevice command, with its request id.
 * getLanDevice returns null when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.LanDevice;

public class SearchSpecialLanDeviceResult extends DeviceResult {

    private LanDevice lanDevice;

    public SearchSpecialLanDeviceResult(int requestId) {
        super(requestId, DeviceCmd.searchSpecialLanDevice);
    }

    public SearchSpecialLanDeviceResult(int requestId, LanDevice lanDevice) {
        super(requestId, DeviceCmd.searchSpecialLanDevice);
        this.lanDevice = lanDevice;
    }

    public LanDevice getLanDevice() {
        return lanDevice;
    }
}
