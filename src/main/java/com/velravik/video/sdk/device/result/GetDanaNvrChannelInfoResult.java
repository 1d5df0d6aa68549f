/*
 * Carries the DanaNvrChannelInfo for a getDanaNvrChannelInfo request, along with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannelInfo;

public class GetDanaNvrChannelInfoResult extends DeviceResult {

    private DanaNvrChannelInfo danaNvrChannelInfo;

    /**
     * Without the info, the field stays null and getDanaNvrChannelInfo returns null, so callers
     * should check before reading it.
     */
    public GetDanaNvrChannelInfoResult(int requestId) {
        super(requestId, DeviceCmd.getDanaNvrChannelInfo);
    }

    public GetDanaNvrChannelInfoResult(int requestId, DanaNvrChannelInfo danaNvrChannelInfo) {
        super(requestId, DeviceCmd.getDanaNvrChannelInfo);
        this.danaNvrChannelInfo = danaNvrChannelInfo;
    }

    public DanaNvrChannelInfo getDanaNvrChannelInfo() {
        return danaNvrChannelInfo;
    }
}
