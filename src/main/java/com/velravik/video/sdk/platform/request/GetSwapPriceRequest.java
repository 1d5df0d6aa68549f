/*
 * Request to convert an amount from one currency to another.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 换算价格到另一币种
 */
public class GetSwapPriceRequest extends BaseRequest {

    private final double total_fee;
    private final String currency;
    private final String target_currency;

    public GetSwapPriceRequest(int requestId, double totalFee, String currency, String targetCurrency) {
        super(PlatformCmd.getSwapPrice, requestId);
        // The amount is a double, so a value such as 0.1 is held only approximately in binary.
        this.total_fee = totalFee;
        this.currency = currency;
        this.target_currency = targetCurrency;
    }
}
