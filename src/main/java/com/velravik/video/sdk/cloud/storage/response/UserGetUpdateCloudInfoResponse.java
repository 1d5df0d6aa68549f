package com.velravik.video.sdk.cloud.storage.response;

/**
 * The answer to VelravikCloud.userGetUpdateCloudInfo.
 */
public class UserGetUpdateCloudInfoResponse {

	public double total_fee;
	public String currency;
}
