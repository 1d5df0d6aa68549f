package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 上报门铃的处理状态(拒接, 接听)
 */
public class ReportDoorBellStateRequest extends BaseRequest {

    private final String device_id;
    private final String user_id;
    private final int state;

    public ReportDoorBellStateRequest(int requestId, String deviceId, String userId, int state) {
        super(PlatformCmd.reportDoorBellState, requestId);
        this.device_id = deviceId;
        this.user_id = userId;
        this.state = state;
    }
}
