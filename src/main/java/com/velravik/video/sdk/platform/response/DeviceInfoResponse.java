/*
 * Holds one device's product code, is_media, photo path and fac_ details as public fields, with no
 * methods or checks.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceOtherInfo.
 */
public class DeviceInfoResponse {

	public String device_id;
	public String product_code;
	public int is_media;
	public String photo_path;
	public String fac_name;
	public String fac_phone;
	public String fac_website;
	public String fac_mallsite;
	public String fac_logopath;
}
