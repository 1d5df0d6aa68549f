/*
 * Holds the sn string from an iotRunCmd reply, returned as given.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainSNResult extends PlatformResult {

    private String sn;

    /**
     * sn stays null here, so getSn returns null.
     */
    public ObtainSNResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ObtainSNResult(int requestId, String sn) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
