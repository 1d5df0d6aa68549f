/*
 * Builds the deviceGetUpdateCloudInfo parameters from an existing order and the service to upgrade
 * to. Order id, device id and channel come from the order, service_id from the target service, and
 * country from its code.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CloudService;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;

/**
 * 获取云服务订单升级到另一服务的价格
 */
public class DeviceGetUpdateCloudInfoRequest extends BaseRequest {

    private final String order_id;
    private final String device_id;
    private final int chan_no;
    private final int service_id;
    private final String country;

    public DeviceGetUpdateCloudInfoRequest(int requestId, HistoryCloudOrder historyCloudOrder, CloudService cloudService, Country country) {
        super(PlatformCmd.deviceGetUpdateCloudInfo, requestId);
        // All three objects must be non-null. Each is dereferenced in this constructor, and a null
        // throws NullPointerException.
        this.order_id = historyCloudOrder.getOrderId();
        this.device_id = historyCloudOrder.getDeviceId();
        this.chan_no = historyCloudOrder.getChannel();
        this.service_id = cloudService.getId();
        this.country = country.getCode();
    }
}
