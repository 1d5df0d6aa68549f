/*
 * Builds the request that binds or unbinds a subscribed service to one device channel. The
 * constructor passes the bindServiceToDevice command and the request id to BaseRequest and fixes
 * every field.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户订购的服务与设备通道的绑定或解绑
 */
public class BindServiceToDeviceRequest extends BaseRequest {

    private final int action;
    private final String device_id;
    private final int chan_no;
    private final String service_id;

    public BindServiceToDeviceRequest(int requestId, ActionState type, String deviceId, int channelNum, String serviceId) {
        super(PlatformCmd.bindServiceToDevice, requestId);
        // The ActionState is reduced to its number here, so a null type throws
        // NullPointerException before the request exists.
        this.action = type.getNum();
        this.device_id = deviceId;
        this.chan_no = channelNum;
        this.service_id = serviceId;
    }
}
