/*
 * Request for a cloud service's price in a country.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CloudService;

/**
 * 获取云服务价格
 */
public class GetServicesPriceInfoRequest extends BaseRequest {

    private final int service_id;
    private final String service_name;
    private final String country;

    public GetServicesPriceInfoRequest(int requestId, CloudService service, int serviceId, Country country) {
        super(PlatformCmd.getServicesPriceInfo, requestId);
        // The id is the separate serviceId argument; only getName is read from service.
        this.service_id = serviceId;
        this.service_name = service.getName();
        // Country becomes its getCode string, so a null service or country throws
        // NullPointerException.
        this.country = country.getCode();
    }
}
