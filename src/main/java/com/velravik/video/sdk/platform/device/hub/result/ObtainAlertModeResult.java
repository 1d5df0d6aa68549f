/*
 * Holds a hub's alert mode read back from reported data, tagged with the getDeviceReportData
 * platform command.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.hub.constant.AlertMode;

public class ObtainAlertModeResult extends PlatformResult {

    private AlertMode alertMode;

    /**
     * Leaves alertMode null, so getAlertMode returns null for a result built this way.
     */
    public ObtainAlertModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainAlertModeResult(int requestId, AlertMode alertMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.alertMode = alertMode;
    }

    public AlertMode getAlertMode() {
        return alertMode;
    }
}
