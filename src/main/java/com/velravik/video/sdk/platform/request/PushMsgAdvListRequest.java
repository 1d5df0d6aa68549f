/*
 * Request for a page of push messages from one sensor device.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取传感器设备的推送消息列表
 */
public class PushMsgAdvListRequest extends BaseRequest {

    private final String app_id;
    private final String alarm_device_id;
    private final int start_index;
    private final int page_size;

    public PushMsgAdvListRequest(int requestId, String appId, String alarmDeviceId, int startIndex, int pageSize) {
        super(PlatformCmd.pushMsgAdvList, requestId);
        // Unlike the int app_id of IssueAddRequest, the app id here is a String.
        this.app_id = appId;
        this.alarm_device_id = alarmDeviceId;
        // Paging is by start index and page size, both unchecked.
        this.start_index = startIndex;
        this.page_size = pageSize;
    }
}
