/*
 * Result for the setDanaNvrChannelInfo command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetDanaNvrChannelInfoResult extends DeviceResult {

    public SetDanaNvrChannelInfoResult(int requestId) {
        super(requestId, DeviceCmd.setDanaNvrChannelInfo);
    }
}
