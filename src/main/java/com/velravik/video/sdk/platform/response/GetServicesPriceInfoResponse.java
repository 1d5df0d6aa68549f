package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServicePrice.
 */
public class GetServicesPriceInfoResponse {

	public double total_fee;
	public String currency;
}
