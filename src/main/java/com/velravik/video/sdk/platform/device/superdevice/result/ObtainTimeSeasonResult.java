/*
 * Holds a time season read through getDeviceReportData as a raw int; getTimeSeason maps it to a
 * TimeSeason by a lookup on every call, the same lookup SetTimeSeasonResult uses.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.TimeSeason;

public class ObtainTimeSeasonResult extends PlatformResult {

    private int timeSeason;

    /**
     * timeSeason stays 0 here.
     */
    public ObtainTimeSeasonResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTimeSeasonResult(int requestId, int timeSeason) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.timeSeason = timeSeason;
    }

    public TimeSeason getTimeSeason() {
        return TimeSeason.getTimeSeason(timeSeason);
    }
}
