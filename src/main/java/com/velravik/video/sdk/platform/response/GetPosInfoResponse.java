package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getLocation.
 */
public class GetPosInfoResponse {

	public String location;
	public String ipaddr;
	public String address;
}
