/*
 * Mutable bundle of payment fields for an order, filled through setters. Only the order id and the
 * total fee can be read back.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 云服务订单的支付信息
 */
public class PaymentInfo {

    private String partner;
    private String orderId;
    private String subject;
    private String sellerId;
    /**
     * The total fee is a double, unlike Price, which uses BigDecimal, so it carries binary
     * rounding. For example, 0.1 + 0.2 is not exactly 0.3.
     */
    private double totalFee;
    private String details;
    /**
     * The timeout is kept as a string, not a number, and stored exactly as given.
     */
    private String payTimeout;
    private String showUrl;
    private String notifyUrl;
    /**
     * The token is stored as passed, with no check, and has no getter here.
     */
    private String exterToken;

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getOrderId() {
        return orderId;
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

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPayTimeout(String payTimeout) {
        this.payTimeout = payTimeout;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setExterToken(String exterToken) {
        this.exterToken = exterToken;
    }
}
