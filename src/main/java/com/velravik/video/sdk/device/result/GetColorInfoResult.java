/*
 * Carries the ColorInfo read for a getColorInfo request, along with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.ColorInfo;

public class GetColorInfoResult extends DeviceResult {

    private ColorInfo colorInfo;

    /**
     * This constructor leaves colorInfo null, so getColorInfo returns null and callers must check
     * for it.
     */
    public GetColorInfoResult(int requestId) {
        super(requestId, DeviceCmd.getColorInfo);
    }

    public GetColorInfoResult(int requestId, ColorInfo colorInfo) {
        super(requestId, DeviceCmd.getColorInfo);
        this.colorInfo = colorInfo;
    }

    public ColorInfo getColorInfo() {
        return colorInfo;
    }
}
