/*
 * Reports the outcome of deleteDanaNvrChannels: the request id, plus the NVR channel list when one
 * was supplied.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

public class DeleteDanaNvrChannelsResult extends DeviceResult {

    private List<DanaNvrChannel> danaNvrChannels;

    /**
     * This constructor leaves danaNvrChannels null, so getDanaNvrChannels returns null and callers
     * must check for it.
     */
    public DeleteDanaNvrChannelsResult(int requestId) {
        super(requestId, DeviceCmd.deleteDanaNvrChannels);
    }

    public DeleteDanaNvrChannelsResult(int requestId, List<DanaNvrChannel> danaNvrChannels) {
        super(requestId, DeviceCmd.deleteDanaNvrChannels);
        this.danaNvrChannels = danaNvrChannels;
    }

    public List<DanaNvrChannel> getDanaNvrChannels() {
        return danaNvrChannels;
    }
}
