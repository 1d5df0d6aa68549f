/*
 * Builds deviceOrderCloudAdd parameters from a device channel, an optional existing order, a cloud
 * service, a time length and a country. Device id and channel number come from the channel,
 * service_id from the service, and country from its code.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CloudService;
import com.velravik.video.sdk.platform.entity.DeviceChannel;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;

/**
 * 为设备通道创建云服务订单, order 不为空时为续订该订单
 */
public class DeviceOrderCloudAddRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final String order_id;
    private final int service_id;
    private final int time_len;
    private final String country;

    public DeviceOrderCloudAddRequest(int requestId, DeviceChannel channel, HistoryCloudOrder order, CloudService cloudService, int timeLength, Country country) {
        super(PlatformCmd.deviceOrderCloudAdd, requestId);
        this.device_id = channel.getDeviceId();
        this.chan_no = channel.getChannel();
        // A null order leaves order_id null. Channel, cloudService and country have no such check
        // and must be non-null.
        this.order_id = order == null ? null : order.getOrderId();
        this.service_id = cloudService.getId();
        this.time_len = timeLength;
        this.country = country.getCode();
    }
}
