/*
 * Request that sets the location of a user or a device, chosen by the LocationType number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 设置用户或设备的地理位置
 */
public class SetLocationRequest extends BaseRequest {

    private final int type;
    private final String entity_id;
    private final String location;

    public SetLocationRequest(int requestId, LocationType type, String entityId, Location location) {
        super(PlatformCmd.setLocation, requestId);
        this.type = type.getNum();
        this.entity_id = entityId;
        // The Location object is turned into a String by the inherited locationCode helper before
        // it is stored.
        this.location = locationCode(location);
    }
}
