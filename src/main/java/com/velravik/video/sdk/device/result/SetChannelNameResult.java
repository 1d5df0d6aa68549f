/*
 * Result tagged with the setOsdChannelName command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetChannelNameResult extends DeviceResult {

    public SetChannelNameResult(int requestId) {
        super(requestId, DeviceCmd.setOsdChannelName);
    }
}
