/*
 * Holds one device's details in public fields; all eleven names and types also appear in
 * MyDeviceListResponse, which it does not extend.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * The answer to Session.userDeviceDetailInfoV4.
 */
public class UserDeviceDetailInfoResponse {

	public String like_name;
	public String device_id;
	public String location;
	public int online;
	public int channel_num;
	public String ipaddr;
	public String owner_name;
	public String owner_like_name;
	public String sup_netset;
	public String class_code;
	public String sn;
}
