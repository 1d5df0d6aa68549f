/*
 * Holds a time read through getDeviceReportData as a long, unlike SetTimeResult, which keeps its
 * time as an int.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainTimeResult extends PlatformResult {

    private long time;

    /**
     * time stays 0 here.
     */
    public ObtainTimeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTimeResult(int requestId, long time) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
