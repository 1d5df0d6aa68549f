/*
 * Holds one device of the user's list in sixteen public fields; HousesDeviceListResponse extends
 * it and adds house_guid, area_guid and hub_id.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.myDeviceListV4.
 */
public class MyDeviceListResponse {

	public String class_code;
	public String device_id;
	public String like_name;
	public String location;
	public int get_type;
	public int online;
	public int channel_num;
	public String ipaddr;
	public String owner_name;
	public String owner_like_name;
	public String device_cmd;
	public String sup_netset;
	public String device_feature;
	public int share_type;
	public int is_like;
	public String sn;
}
