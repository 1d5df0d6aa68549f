/*
 * Holds a hub's pairing state read back from reported data, tagged with the getDeviceReportData
 * platform command.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.hub.constant.MakePairState;

public class ObtainMakePairStateResult extends PlatformResult {

    private MakePairState makePairState;

    /**
     * With this constructor makePairState stays null, and getMakePairState then returns null, so
     * callers must allow for that.
     */
    public ObtainMakePairStateResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainMakePairStateResult(int requestId, MakePairState makePairState) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.makePairState = makePairState;
    }

    public MakePairState getMakePairState() {
        return makePairState;
    }
}
