/*
 * Holds a price as a double total_fee with its currency text, with no methods.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * The answer to VelravikCloud.getUserServicesPriceInfo.
 */
public class GetUserServicePricesInfoResponse {

	public double total_fee;
	public String currency;
}
