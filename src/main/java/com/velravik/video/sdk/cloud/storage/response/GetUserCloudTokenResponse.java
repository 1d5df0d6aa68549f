package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getUserCloudToken; cloud_expireTime is UTC, "yyyy-MM-ddTHH:mm:ssZ".
 */
public class GetUserCloudTokenResponse {

	public String cloud_keyId;
	public String cloud_keySecret;
	public String cloud_token;
	public String cloud_expireTime;
}
