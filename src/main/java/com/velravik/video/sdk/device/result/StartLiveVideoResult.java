/*
 * Result for a startLiveVideo command. Each of the two constructors fills exactly one field:
 * either the VideoInfo or the operating user id. The other field is left null, so callers must
 * check which one is present.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StartLiveVideoResult extends DeviceResult {

    private DanaDevSession.VideoInfo videoInfo;
    private String operatingUserId;

    public StartLiveVideoResult(int requestId, DanaDevSession.VideoInfo videoInfo) {
        super(requestId, DeviceCmd.startLiveVideo);
        this.videoInfo = videoInfo;
    }

    public StartLiveVideoResult(int requestId, String operatingUserId) {
        super(requestId, DeviceCmd.startLiveVideo);
        this.operatingUserId = operatingUserId;
    }

    public DanaDevSession.VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
