/*
 * Makes a setSuspend request for one device. action is a raw int stored unchanged, so the
 * constructor accepts any value, with no range check.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 暂停或恢复设备
 */
public class SetSuspendRequest extends BaseRequest {

    private final String device_id;
    private final int action;

    public SetSuspendRequest(int requestId, String deviceId, int action) {
        super(PlatformCmd.setSuspend, requestId);
        this.device_id = deviceId;
        this.action = action;
    }
}
