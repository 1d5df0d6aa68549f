/*
 * Describes one of the user's orders as a mutable bean. Setters take the order's service, size,
 * length, count, country, currency, creation time, payment state and fee. Getters exist only for
 * the order id, service type, currency, payment state and total fee. Nothing is derived or
 * validated.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.PayState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * 用户的一条订单
 */
public class UserOrderCloudInfo {

    private String orderId;
    private String serviceId;
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    private int spaceSize;
    /**
     * The field and its setter are spelled tiemLen and setTiemLen, so callers must use that
     * spelling.
     */
    private int tiemLen;
    /**
     * num is a plain int with no lower bound enforced, so zero or negative counts are stored as
     * given.
     */
    private int num;
    private Country country;
    private Currency currency;
    private long createTime;
    private PayState payState;
    /**
     * totalFee is a double whose unit is given by currency, and the two are stored separately. A
     * fee of 9.99, for example, means nothing until it is read together with getCurrency.
     */
    private double totalFee;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceRecordType(ServiceRecordType serviceRecordType) {
        this.serviceRecordType = serviceRecordType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void setTiemLen(int tiemLen) {
        this.tiemLen = tiemLen;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PayState getPayState() {
        return payState;
    }

    public void setPayState(PayState payState) {
        this.payState = payState;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }
}
