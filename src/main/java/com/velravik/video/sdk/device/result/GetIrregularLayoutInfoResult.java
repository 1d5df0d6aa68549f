/*
 * Carries the IrregularLayoutInfo for a getIrregularLayoutInfo request; unlike its siblings, it
 * has only the constructor that takes the info.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.IrregularLayoutInfo;

public class GetIrregularLayoutInfoResult extends DeviceResult {

    private IrregularLayoutInfo irregularLayoutInfo;

    public GetIrregularLayoutInfoResult(int requestId, IrregularLayoutInfo irregularLayoutInfo) {
        super(requestId, DeviceCmd.getIrregularLayoutInfo);
        this.irregularLayoutInfo = irregularLayoutInfo;
    }

    public IrregularLayoutInfo getIrregularLayoutInfo() {
        return irregularLayoutInfo;
    }
}
