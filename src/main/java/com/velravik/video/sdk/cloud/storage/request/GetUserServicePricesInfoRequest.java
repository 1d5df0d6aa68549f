/*
 * Asks for the price of a service given its type, space size, time length, country and count.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 查询用户服务的价格信息
 */
public class GetUserServicePricesInfoRequest extends BaseRequest {

    private final int service_type;
    private final int space_size;
    private final int time_len;
    private final String country;
    private final int num;

    public GetUserServicePricesInfoRequest(int requestId, int serviceType, int spaceSize, int timeLen, Country country, int num) {
        super(PlatformCmd.getUserServicePricesInfo, requestId);
        // Unlike the requests that take a ServiceType, serviceType arrives here as a raw int and
        // is stored unchecked. The country is stored as its abbreviation, so a null country throws
        // NullPointerException.
        this.service_type = serviceType;
        this.space_size = spaceSize;
        this.time_len = timeLen;
        this.country = country.getAbbr();
        this.num = num;
    }
}
