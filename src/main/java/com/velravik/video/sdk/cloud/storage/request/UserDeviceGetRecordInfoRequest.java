/*
 * Asks for playback information for one device channel's recording at a point in time. The
 * timeStamp parameter is stored as start_time, and all values pass through unchecked.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户获取设备的录像播放信息
 */
public class UserDeviceGetRecordInfoRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final long start_time;

    public UserDeviceGetRecordInfoRequest(int requestId, String deviceId, int channelNum, long timeStamp) {
        super(PlatformCmd.userDeviceGetRecordInfo, requestId);
        this.device_id = deviceId;
        this.chan_no = channelNum;
        this.start_time = timeStamp;
    }
}
