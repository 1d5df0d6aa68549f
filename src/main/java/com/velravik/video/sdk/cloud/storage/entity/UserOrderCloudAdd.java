/*
 * Holds the payment details the platform returns after an order is created, filled one field at a
 * time. The class has setters but no getters, so nothing in this class reads the values back.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 创建订单后平台返回的支付信息
 */
public class UserOrderCloudAdd {

    private String partnerId;
    private String notifyUrl;
    private String orderId;
    private String subject;
    private String sellerId;
    /**
     * totalFee is a double, so amounts are binary floating point: 0.1 plus 0.2 gives
     * 0.30000000000000004. Sum or compare fees with that in mind.
     */
    private double totalFee;
    private String details;
    private String overTime;
    private String showUrl;
    private String exterToken;

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setExterToken(String exterToken) {
        this.exterToken = exterToken;
    }
}
