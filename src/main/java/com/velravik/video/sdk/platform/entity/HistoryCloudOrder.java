/*
 * Order record whose fields have package access and no setters, so only code in this package can
 * fill them. Outside callers can read the order id, device, channel, cloud service and the start
 * and expiry times.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;

/**
 * 云服务订单. 由 Session 按平台返回的订单列表填写.
 */
public class HistoryCloudOrder {

    String orderId;
    String deviceId;
    int channel;
    CloudService cloudService;
    /** 服务时长 */
    int serviceTime;
    Price price;
    PaymentMethod payment;
    PaymentState paymentState;
    /**
     * startTime and expireTime stay 0 when not filled. serviceTime, price, payment and
     * paymentState have no getters here.
     */
    long startTime;
    long expireTime;

    public String getOrderId() {
        return orderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudService getCloudService() {
        return cloudService;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
