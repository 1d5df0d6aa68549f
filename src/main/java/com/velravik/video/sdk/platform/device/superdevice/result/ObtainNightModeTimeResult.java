/*
 * Holds a time span read through getDeviceReportData as start and end ints, returned exactly as
 * given with no range or order check.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainNightModeTimeResult extends PlatformResult {

    private int startTime;
    private int endTime;

    /**
     * Both times stay 0, so a caller cannot tell this from a device reporting 0 for both.
     */
    public ObtainNightModeTimeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainNightModeTimeResult(int requestId, int startTime, int endTime) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
