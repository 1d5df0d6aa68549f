package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.listHomeV4.
 */
public class ListHomeResponse {

	public String home_id;
	public String creater_guid;
	public long create_time;
	public String home_guid;
	public String home_name;
	public int mem_status;
	public int is_default;
	public String home_location;
}
