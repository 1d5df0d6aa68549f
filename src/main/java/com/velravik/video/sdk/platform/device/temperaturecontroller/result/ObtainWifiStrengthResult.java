/*
 * Carries the Wi-Fi strength reported in reply to a getDeviceReportData request as a plain int,
 * with no enum lookup, returned unchanged.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainWifiStrengthResult extends PlatformResult {

    private int wifiStrength;

    /**
     * wifiStrength stays 0 when only the request id is given.
     */
    public ObtainWifiStrengthResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainWifiStrengthResult(int requestId, int wifiStrength) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.wifiStrength = wifiStrength;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }
}
