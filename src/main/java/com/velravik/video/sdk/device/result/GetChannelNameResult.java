/*
 * Carries a channel name under DeviceCmd.getOsdChannelName, so code that switches on
 * getRequestCommand sees that command for this class.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class GetChannelNameResult extends DeviceResult {

    private String channelName;

    /**
     * Without a name, channelName stays null and getChannelName returns null.
     */
    public GetChannelNameResult(int requestId) {
        super(requestId, DeviceCmd.getOsdChannelName);
    }

    public GetChannelNameResult(int requestId, String channelName) {
        super(requestId, DeviceCmd.getOsdChannelName);
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
