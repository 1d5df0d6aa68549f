/*
 * Carries only the request id of a hub alert-mode change, tagged with the iotRunCmd platform
 * command.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ControlAlertModeResult extends PlatformResult {

    public ControlAlertModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }
}
