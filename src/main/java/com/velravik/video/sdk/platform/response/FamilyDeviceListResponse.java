/*
 * Holds one device of a family as public fields, including owner, online, is_like and share_type
 * values, the sup_netset int array, and a device_feature string.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getFamilyDeviceList.
 */
public class FamilyDeviceListResponse {

	public String device_id;
	public String like_name;
	public String sn;
	public int device_type;
	public int channel_num;
	public String location;
	public String ipaddr;
	public String owner_name;
	public String owner_like_name;
	public int get_type;
	public int online;
	public int is_like;
	public int share_type;
	public int class_code;
	public int[] sup_netset;
	public String device_feature;
}
