package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceRenewPrice.
 */
public class DeviceRenewCloudServicesResponse {

	public double total_fee;
	public String currency;
}
