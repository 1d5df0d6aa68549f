/*
 * Holds one device's details as public fields. It shares most fields with FamilyDeviceListResponse
 * but lacks get_type, is_like, share_type and device_feature.
 */
package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getDeviceDetailInfo.
 */
public class UserDeviceDetailInfoResponse {

	public String device_id;
	public String like_name;
	public String sn;
	public int device_type;
	public int channel_num;
	public String location;
	public String ipaddr;
	public String owner_name;
	public String owner_like_name;
	public int online;
	public int class_code;
	public int[] sup_netset;
}
