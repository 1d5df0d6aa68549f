/*
 * Carries DeviceDetails under DeviceCmd.getDeviceDetail, the singular form, which is what
 * getRequestCommand reports for this class.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DeviceDetails;

public class GetDeviceDetailsResult extends DeviceResult {

    private DeviceDetails deviceDetails;

    /**
     * Without details, deviceDetails stays null and getDeviceDetails returns null.
     */
    public GetDeviceDetailsResult(int requestId) {
        super(requestId, DeviceCmd.getDeviceDetail);
    }

    public GetDeviceDetailsResult(int requestId, DeviceDetails deviceDetails) {
        super(requestId, DeviceCmd.getDeviceDetail);
        this.deviceDetails = deviceDetails;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }
}
