package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.searchHomeV4.
 */
public class SearchHomeResponse {

	public String home_guid;
	public long home_id;
	public String home_name;
	public String creater_guid;
	public long create_time;
}
