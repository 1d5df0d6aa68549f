/*
 * Request for one device's messages of a single type within a time window, capped at maxNumber.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备一段时间内的消息
 */
public class GetDevMsgListRequest extends BaseRequest {

    private final String device_id;
    private final int msg_type;
    private final long begin_time;
    private final long end_time;
    private final int max_number;

    public GetDevMsgListRequest(int requestId, String deviceId, PushMsgType msgType, long beginTime, long endTime, int maxNumber) {
        super(PlatformCmd.getDevMsgList, requestId);
        this.device_id = deviceId;
        this.msg_type = msgType.getNum();
        // Both bounds are kept as given; nothing checks that beginTime is before endTime or that
        // maxNumber is positive.
        this.begin_time = beginTime;
        this.end_time = endTime;
        this.max_number = maxNumber;
    }
}
