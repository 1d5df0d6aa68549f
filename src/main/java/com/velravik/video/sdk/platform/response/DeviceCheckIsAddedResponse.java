package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceAddState.
 */
public class DeviceCheckIsAddedResponse {

	public String device_id;
	public int is_added;
	public String owner_like_name;
	public String owner_name;
	public int online;
	public int[] sup_netset;
}
