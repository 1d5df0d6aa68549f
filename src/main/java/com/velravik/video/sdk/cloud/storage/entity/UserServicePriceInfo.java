/*
 * Pairs a price amount, held as a double, with its currency. Both can only be written, since the
 * class has setters but no getters.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.Currency;

/**
 * 服务价格: 金额和币种
 */
public class UserServicePriceInfo {

    private Currency currency;
    private double totalFee;

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }
}
