/*
 * Immutable amount plus currency.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.Currency;

import java.math.BigDecimal;

/**
 * 价格: 金额和币种
 */
public class Price {

    private final BigDecimal money;
    private final Currency currency;

    public Price(double money, Currency currency) {
        // BigDecimal.valueOf goes through Double.toString, so 9.9 becomes exactly 9.9 rather than
        // the long binary expansion that new BigDecimal(9.9) would give.
        this.money = BigDecimal.valueOf(money);
        this.currency = currency;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public Currency getCurrency() {
        return currency;
    }
}
