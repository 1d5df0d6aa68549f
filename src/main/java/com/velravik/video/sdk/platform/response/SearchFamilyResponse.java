package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.searchFamily.
 */
public class SearchFamilyResponse {

	public int family_id;
	public String name;
	public long create_time;
	public String creater_user_name;
	public String creater_uid;
	public String creater_phone_code;
	public String creater_like_name;
}
