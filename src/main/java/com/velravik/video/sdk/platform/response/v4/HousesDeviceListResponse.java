package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.myHomeDeviceListV4.
 */
public class HousesDeviceListResponse extends MyDeviceListResponse {

	public String house_guid;
	public String area_guid;
	public String hub_id;
}
