/*
 * Reports the outcome of addDanaNvrChannels: the request id, plus the NVR channel list when one
 * was supplied.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

public class AddDanaNvrChannelsResult extends DeviceResult {

    private List<DanaNvrChannel> danaNvrChannels;

    /**
     * This constructor leaves the list null, and getDanaNvrChannels then returns null, so callers
     * must check before iterating.
     */
    public AddDanaNvrChannelsResult(int requestId) {
        super(requestId, DeviceCmd.addDanaNvrChannels);
    }

    public AddDanaNvrChannelsResult(int requestId, List<DanaNvrChannel> danaNvrChannels) {
        super(requestId, DeviceCmd.addDanaNvrChannels);
        this.danaNvrChannels = danaNvrChannels;
    }

    public List<DanaNvrChannel> getDanaNvrChannels() {
        return danaNvrChannels;
    }
}
