package com.velravik.video.sdk.cloud.storage.response;

/**
 * The answer to VelravikCloud.swapUserServicesPrice.
 */
public class SwapUserServicesPriceResponse {

	public double total_fee;
	public String currency;
}
