/*
 * Converts a price from one currency to another.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 价格的币种转换
 */
public class SwapUserServicesPriceRequest extends BaseRequest {

    private final float total_fee;
    private final String currency;
    private final String target_currency;

    public SwapUserServicesPriceRequest(int requestId, float money, Currency oldCurrency, Currency currency) {
        super(PlatformCmd.swapUserServicesPrice, requestId);
        // The parameter named currency is the target: the code of oldCurrency fills the field
        // currency, and the code of currency fills target_currency. money stays a float, so a
        // value such as 19.99 is held to only about seven significant digits.
        this.total_fee = money;
        this.currency = oldCurrency.getCode();
        this.target_currency = currency.getCode();
    }
}
