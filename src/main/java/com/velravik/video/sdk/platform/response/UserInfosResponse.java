package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getUserInfos.
 */
public class UserInfosResponse {

	public String user_name;
	public String like_name;
	public String sign_text;
	public String photo_url;
	public String user_guid;
}
