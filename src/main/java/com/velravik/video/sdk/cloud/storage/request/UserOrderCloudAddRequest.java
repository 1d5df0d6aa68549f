/*
 * Places an order for one service, carrying its id, type, name, space size, time length, count and
 * country.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 创建订单
 */
public class UserOrderCloudAddRequest extends BaseRequest {

    private final String service_id;
    private final int service_type;
    private final String service_name;
    private final int space_size;
    private final int time_len;
    private final int num;
    private final String country;

    public UserOrderCloudAddRequest(int requestId, String serviceId, int serviceType, String serviceName, int spaceSize, int timeLen, int num, Country country) {
        super(PlatformCmd.userOrderCloudAdd, requestId);
        this.service_id = serviceId;
        // As in the price and expansion requests, serviceType is a raw int stored unchecked. Only
        // the country is converted, to its abbreviation, so a null country throws
        // NullPointerException.
        this.service_type = serviceType;
        this.service_name = serviceName;
        this.space_size = spaceSize;
        this.time_len = timeLen;
        this.num = num;
        this.country = country.getAbbr();
    }
}
