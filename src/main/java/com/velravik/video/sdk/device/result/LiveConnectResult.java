/*
 * Reports the outcome of a liveConnect command as a connection type and a play URL. Both are null
 * when the one-argument constructor is used. The URL is kept exactly as passed in, with no parsing
 * or checks.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.LiveConnectType;

public class LiveConnectResult extends DeviceResult {

    private LiveConnectType liveConnectType;
    private String playUrl;

    public LiveConnectResult(int requestId) {
        super(requestId, DeviceCmd.liveConnect);
    }

    public LiveConnectResult(int requestId, LiveConnectType liveConnectType, String playUrl) {
        super(requestId, DeviceCmd.liveConnect);
        this.liveConnectType = liveConnectType;
        this.playUrl = playUrl;
    }

    public LiveConnectType getLiveConnectType() {
        return liveConnectType;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
