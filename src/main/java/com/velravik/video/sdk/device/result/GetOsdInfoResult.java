/*
 * Carries the OsdInfo read for a getOsdInfo request, along with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.OsdInfo;

public class GetOsdInfoResult extends DeviceResult {

    private OsdInfo osdInfo;

    /**
     * This constructor leaves osdInfo null, so getOsdInfo returns null.
     */
    public GetOsdInfoResult(int requestId) {
        super(requestId, DeviceCmd.getOsdInfo);
    }

    public GetOsdInfoResult(int requestId, OsdInfo osdInfo) {
        super(requestId, DeviceCmd.getOsdInfo);
        this.osdInfo = osdInfo;
    }

    public OsdInfo getOsdInfo() {
        return osdInfo;
    }
}
