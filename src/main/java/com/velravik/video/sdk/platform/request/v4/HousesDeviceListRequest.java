/*
 * Builds a paged request for the devices in one area of a home, named by house and area guids,
 * with a start and a size.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取家庭区域中的设备列表
 */
public class HousesDeviceListRequest extends BaseRequest {

    /**
     * The home is called house here, while the other home requests use home_guid.
     */
    private final String house_guid;
    private final String area_guid;
    private final int start;
    private final int size;

    public HousesDeviceListRequest(int requestId, String houseGuid, String areaGuid, int start, int size) {
        super(PlatformCmd.housesDeviceList, requestId);
        this.house_guid = houseGuid;
        this.area_guid = areaGuid;
        this.start = start;
        this.size = size;
    }
}
