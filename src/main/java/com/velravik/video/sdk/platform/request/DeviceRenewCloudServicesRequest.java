/*
 * Builds deviceRenewCloudServices parameters from one existing order plus a time length and a
 * country. Unlike the upgrade request, service_id comes from the order's own service, so the
 * renewal is priced for that same service.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;

/**
 * 获取云服务订单续费的价格
 */
public class DeviceRenewCloudServicesRequest extends BaseRequest {

    private final String order_id;
    private final String device_id;
    private final int chan_no;
    private final int service_id;
    private final int time_len;
    private final String country;

    public DeviceRenewCloudServicesRequest(int requestId, HistoryCloudOrder historyCloudOrder, int timeLength, Country country) {
        super(PlatformCmd.deviceRenewCloudServices, requestId);
        this.order_id = historyCloudOrder.getOrderId();
        this.device_id = historyCloudOrder.getDeviceId();
        this.chan_no = historyCloudOrder.getChannel();
        // The order's getCloudService() must be non-null, or this line throws
        // NullPointerException.
        this.service_id = historyCloudOrder.getCloudService().getId();
        this.time_len = timeLength;
        this.country = country.getCode();
    }
}
