/*
 * Carries the NVR channel list for a getDanaNvrChannels request, along with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

public class GetDanaNvrChannelsResult extends DeviceResult {

    private List<DanaNvrChannel> danaNvrChannels;

    /**
     * This constructor leaves the list null, so getDanaNvrChannels returns null rather than an
     * empty list.
     */
    public GetDanaNvrChannelsResult(int requestId) {
        super(requestId, DeviceCmd.getDanaNvrChannels);
    }

    public GetDanaNvrChannelsResult(int requestId, List<DanaNvrChannel> danaNvrChannels) {
        super(requestId, DeviceCmd.getDanaNvrChannels);
        this.danaNvrChannels = danaNvrChannels;
    }

    public List<DanaNvrChannel> getDanaNvrChannels() {
        return danaNvrChannels;
    }
}
