/*
 * Holds a smart light's switch state read from reported data, tagged with getDeviceReportData.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

public class ObtainSmartLightSwitchResult extends PlatformResult {

    private int lightSwitch;

    public ObtainSmartLightSwitchResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainSmartLightSwitchResult(int requestId, int lightSwitch) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.lightSwitch = lightSwitch;
    }

    /**
     * Converts the stored int through Switch.getSwitch on every call; with the one-argument
     * constructor that int is 0.
     */
    public Switch getLightSwitch() {
        return Switch.getSwitch(lightSwitch);
    }
}
