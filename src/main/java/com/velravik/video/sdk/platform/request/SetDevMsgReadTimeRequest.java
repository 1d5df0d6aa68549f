/*
 * Request that records up to what time a device's messages are read; readTime is a long, stored as
 * given and unchecked.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置设备消息的已读时间
 */
public class SetDevMsgReadTimeRequest extends BaseRequest {

    private final String device_id;
    private final long read_time;

    public SetDevMsgReadTimeRequest(int requestId, String deviceId, long readTime) {
        super(PlatformCmd.setDevMsgReadTime, requestId);
        this.device_id = deviceId;
        this.read_time = readTime;
    }
}
