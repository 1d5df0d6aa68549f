/*
 * Builds the request for playback info of a cloud recording, identified by device id, channel
 * number and a start time held as a long.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取云录像的播放信息
 */
public class UserDeviceGetRecordInfoRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final long start_time;

    public UserDeviceGetRecordInfoRequest(int requestId, String deviceId, int channel, long startTime) {
        super(PlatformCmd.userDeviceGetRecordInfo, requestId);
        this.device_id = deviceId;
        this.chan_no = channel;
        this.start_time = startTime;
    }
}
