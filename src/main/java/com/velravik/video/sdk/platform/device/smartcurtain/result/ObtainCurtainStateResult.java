/*
 * Holds the curtain track values read from reported data, tagged with getDeviceReportData.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

public class ObtainCurtainStateResult extends PlatformResult {

    private List<Integer> trackValues;

    public ObtainCurtainStateResult(int requestId, List<Integer> trackValues) {
        super(requestId, PlatformCmd.getDeviceReportData);
        // Stores the given list itself, so later changes to that list show through getTrackValues.
        this.trackValues = trackValues;
    }

    public List<Integer> getTrackValues() {
        return trackValues;
    }
}
