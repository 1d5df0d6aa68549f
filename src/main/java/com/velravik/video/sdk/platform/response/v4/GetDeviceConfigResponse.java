package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getDeviceConfig.
 */
public class GetDeviceConfigResponse {

	public String device_id;
	public String device_config;
}
