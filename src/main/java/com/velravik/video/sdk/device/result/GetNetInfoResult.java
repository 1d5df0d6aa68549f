/*
 * Carries the NetInfo read for a getNetInfo request, along with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.NetInfo;

public class GetNetInfoResult extends DeviceResult {

    private NetInfo netInfo;

    /**
     * This constructor leaves netInfo null, so getNetInfo returns null.
     */
    public GetNetInfoResult(int requestId) {
        super(requestId, DeviceCmd.getNetInfo);
    }

    public GetNetInfoResult(int requestId, NetInfo netInfo) {
        super(requestId, DeviceCmd.getNetInfo);
        this.netInfo = netInfo;
    }

    public NetInfo getNetInfo() {
        return netInfo;
    }
}
