/*
 * Passes all four arguments unchanged to the class of the same name in the parent request package,
 * which needs its fully qualified name.
 */
package com.velravik.video.sdk.platform.request.v4;

/**
 * 上报门铃的处理状态(拒接, 接听)
 */
public class ReportDoorBellStateRequest extends com.velravik.video.sdk.platform.request.ReportDoorBellStateRequest {

    public ReportDoorBellStateRequest(int requestId, String deviceId, String userId, int state) {
        super(requestId, deviceId, userId, state);
    }
}
