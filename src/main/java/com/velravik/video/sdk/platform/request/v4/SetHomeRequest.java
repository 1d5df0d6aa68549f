/*
 * Makes a setHome request that carries home_guid, home_name and a location string built from a
 * Point.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 修改家庭名称和位置
 */
public class SetHomeRequest extends BaseRequest {

    private final String home_guid;
    private final String home_name;
    private final String home_location;

    public SetHomeRequest(int requestId, String homeGuid, String homeName, Point homeLocation) {
        super(PlatformCmd.setHome, requestId);
        this.home_guid = homeGuid;
        this.home_name = homeName;
        // Longitude comes first, then latitude, joined by a comma, so 120.5 and 30.2 give
        // "120.5,30.2". A null Point throws NullPointerException here.
        this.home_location = homeLocation.getLongitude() + "," + homeLocation.getLatitude();
    }
}
