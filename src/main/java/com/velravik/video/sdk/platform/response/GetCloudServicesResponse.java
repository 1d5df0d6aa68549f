package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCloudServices.
 */
public class GetCloudServicesResponse {

	public int service_id;
	public String service_name;
}
