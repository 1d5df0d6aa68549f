package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceUpdatePrice.
 */
public class DeviceGetUpdateCloudInfoResponse {

	public double total_fee;
	public String currency;
}
