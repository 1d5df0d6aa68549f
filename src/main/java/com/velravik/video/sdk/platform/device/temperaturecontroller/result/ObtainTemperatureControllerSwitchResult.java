/*
 * Carries the on/off state of the temperature controller reported by getDeviceReportData as a raw
 * integer code, read back through the shared superdevice Switch lookup rather than a
 * controller-specific type.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

public class ObtainTemperatureControllerSwitchResult extends PlatformResult {

    private int controllerSwitch;

    /**
     * controllerSwitch stays 0 here, so getControllerSwitch looks up code 0.
     */
    public ObtainTemperatureControllerSwitchResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTemperatureControllerSwitchResult(int requestId, int controllerSwitch) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.controllerSwitch = controllerSwitch;
    }

    public Switch getControllerSwitch() {
        return Switch.getSwitch(controllerSwitch);
    }
}
