package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceServicesList.
 */
public class UserDeviceServicesGetResponse {

	public String device_id;
	public long expire_time;
	public String service_arg;
	public int service_value;
	public int service_type;
}
