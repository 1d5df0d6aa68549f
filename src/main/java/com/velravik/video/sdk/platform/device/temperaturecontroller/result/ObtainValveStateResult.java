/*
 * Carries the valve state reported by getDeviceReportData as a raw integer code, turned into a
 * ValveState through ValveState.getValveState each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.ValveState;

public class ObtainValveStateResult extends PlatformResult {

    private int valveState;

    /**
     * valveState stays 0 here, so getValveState looks up code 0.
     */
    public ObtainValveStateResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainValveStateResult(int requestId, int valveState) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.valveState = valveState;
    }

    public ValveState getValveState() {
        return ValveState.getValveState(valveState);
    }
}
