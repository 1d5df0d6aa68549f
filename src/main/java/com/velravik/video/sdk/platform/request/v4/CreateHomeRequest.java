/*
 * Builds the create-home request, storing the home name and the location flattened into one
 * String.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 创建家庭
 */
public class CreateHomeRequest extends BaseRequest {

    private final String home_name;
    private final String home_location;

    public CreateHomeRequest(int requestId, String homeName, Point homeLocation) {
        super(PlatformCmd.createHome, requestId);
        this.home_name = homeName;
        // Longitude comes first, then latitude, joined by a comma, so longitude 120.5 and latitude
        // 30.25 give "120.5,30.25"; a null Point throws NullPointerException.
        this.home_location = homeLocation.getLongitude() + "," + homeLocation.getLatitude();
    }
}
