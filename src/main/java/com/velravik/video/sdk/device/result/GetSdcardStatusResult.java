/*
 * Wraps the SD card status answered to a getSdcardStatus command, with its request id. getSdStatus
 * returns null when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.SdStatus;

public class GetSdcardStatusResult extends DeviceResult {

    private SdStatus sdStatus;

    public GetSdcardStatusResult(int requestId) {
        super(requestId, DeviceCmd.getSdcardStatus);
    }

    public GetSdcardStatusResult(int requestId, SdStatus sdStatus) {
        super(requestId, DeviceCmd.getSdcardStatus);
        this.sdStatus = sdStatus;
    }

    public SdStatus getSdStatus() {
        return sdStatus;
    }
}
