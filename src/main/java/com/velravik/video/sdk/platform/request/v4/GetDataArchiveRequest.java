/*
 * Builds the request for archived statistics of one device's data, selected by a data type, offset
 * and archive time. typeName chooses daily or hourly statistics. Both days and hours are stored
 * whatever typeName holds, and nothing here checks that they match it.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取设备数据的归档统计. typeName 为按天(GetDataArchiveDay)或按小时(GetDataArchiveHour)统计
 */
public class GetDataArchiveRequest extends BaseRequest {

    private final String type_name;
    private final String device_id;
    private final String data_type;
    private final int offset;
    private final long archive_time;
    private final int days;
    private final int hours;

    /**
     * Arguments map one to one onto the fields, in the same order.
     */
    public GetDataArchiveRequest(int requestId, String typeName, String deviceId, String dataType, int offset, long archiveTime, int days, int hours) {
        super(PlatformCmd.getDataArchive, requestId);
        this.type_name = typeName;
        this.device_id = deviceId;
        this.data_type = dataType;
        this.offset = offset;
        this.archive_time = archiveTime;
        this.days = days;
        this.hours = hours;
    }
}
