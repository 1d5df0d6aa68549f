/*
 * Holds a power situation read through getDeviceReportData; unlike the results that keep raw ints,
 * the caller passes an already built PowerSituation, which the getter returns as is.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.PowerSituation;

public class ObtainPowerSituationResult extends PlatformResult {

    private PowerSituation powerSituation;

    /**
     * powerSituation stays null here, so getPowerSituation returns null.
     */
    public ObtainPowerSituationResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainPowerSituationResult(int requestId, PowerSituation powerSituation) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.powerSituation = powerSituation;
    }

    public PowerSituation getPowerSituation() {
        return powerSituation;
    }
}
