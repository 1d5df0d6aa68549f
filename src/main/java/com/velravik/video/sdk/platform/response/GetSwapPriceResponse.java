package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceConversionPrice.
 */
public class GetSwapPriceResponse {

	public double total_fee;
	public String currency;
}
