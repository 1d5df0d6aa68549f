package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.listHomeAreaV4.
 */
public class ListHomeAreaResponse {

	public String area_guid;
	public String area_name;
	public int is_default;
	public String home_guid;
}
