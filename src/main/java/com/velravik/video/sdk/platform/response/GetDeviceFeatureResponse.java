package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceFeature.
 */
public class GetDeviceFeatureResponse {

	public String device_id;
	public String device_feature;
}
