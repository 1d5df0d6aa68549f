/*
 * Holds a time zone read through getDeviceReportData as the raw int it was built with; no offset,
 * unit or range is applied or checked here.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainTimeZoneResult extends PlatformResult {

    private int timeZone;

    /**
     * timeZone stays 0 here.
     */
    public ObtainTimeZoneResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTimeZoneResult(int requestId, int timeZone) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.timeZone = timeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }
}
