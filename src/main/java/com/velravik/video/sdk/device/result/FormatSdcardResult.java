/*
 * Outcome of an SD card format request; it holds only the request id and the command.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class FormatSdcardResult extends DeviceResult {

    public FormatSdcardResult(int requestId) {
        super(requestId, DeviceCmd.formatSdcard);
    }
}
