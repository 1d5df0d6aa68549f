package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.queryDeviceState.
 */
public class QueryDeviceStateResponse {

	public String device_id;
	public int state;
}
