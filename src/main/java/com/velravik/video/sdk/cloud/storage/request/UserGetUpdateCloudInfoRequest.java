/*
 * Asks for the price of expanding an existing order, identified by its order id and service id, to
 * a new space size, time length and count in a given country.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户扩容前价格
 */
public class UserGetUpdateCloudInfoRequest extends BaseRequest {

    private final String order_id;
    private final String service_id;
    private final int service_type;
    private final int space_size;
    private final int time_len;
    private final int num;
    private final String country;

    public UserGetUpdateCloudInfoRequest(int requestId, String orderId, String serviceId, int serviceType, int spaceSize, int timeLen, int num, Country country) {
        super(PlatformCmd.userGetUpdateCloudInfo, requestId);
        this.order_id = orderId;
        this.service_id = serviceId;
        // serviceType is a raw int rather than a ServiceType. The sizes and the count pass through
        // unchecked, and the country becomes its abbreviation, so a null country throws
        // NullPointerException.
        this.service_type = serviceType;
        this.space_size = spaceSize;
        this.time_len = timeLen;
        this.num = num;
        this.country = country.getAbbr();
    }
}
