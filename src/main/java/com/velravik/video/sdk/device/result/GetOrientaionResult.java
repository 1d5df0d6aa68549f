/*
 * Carries the Orientation read for a getOrientation request; the class name GetOrientaionResult is
 * spelled differently from the command it is tagged with.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.Orientation;

public class GetOrientaionResult extends DeviceResult {

    private Orientation orientation;

    /**
     * Without an orientation, the field stays null and getOrientation returns null.
     */
    public GetOrientaionResult(int requestId) {
        super(requestId, DeviceCmd.getOrientation);
    }

    public GetOrientaionResult(int requestId, Orientation orientation) {
        super(requestId, DeviceCmd.getOrientation);
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
