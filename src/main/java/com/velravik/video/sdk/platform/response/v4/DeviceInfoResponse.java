/*
 * Holds one device's details in public fields; class_code and sup_netset are Strings here, unlike
 * the int and int[] of UserDeviceListResponse.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.deviceInfoV4.
 */
public class DeviceInfoResponse {

	public String device_id;
	public String product_mode;
	public int is_media;
	public String photo_path;
	public String fac_name;
	public String fac_phone;
	public String fac_website;
	public String fac_mallsite;
	public String fac_logopath;
	public String class_code;
	public String sup_netset;
}
