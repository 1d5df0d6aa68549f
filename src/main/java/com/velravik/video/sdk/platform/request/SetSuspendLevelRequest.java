/*
 * Request that sets a device's message suspend level, with the device named by GUID.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.SuspendLevel;

/**
 * 设置设备消息悬浮等级
 */
public class SetSuspendLevelRequest extends BaseRequest {

    private final String device_guid;
    private final int suspend_level;

    public SetSuspendLevelRequest(int requestId, String deviceGuid, SuspendLevel level) {
        super(PlatformCmd.setSuspendLevel, requestId);
        this.device_guid = deviceGuid;
        // The SuspendLevel is stored as its getNum value, so a null level throws
        // NullPointerException.
        this.suspend_level = level.getNum();
    }
}
