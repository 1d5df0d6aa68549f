/*
 * Holds a user's four profile strings as public fields, with no logic.
 */
package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getUserInfo.
 */
public class UserInfoResponse {

	public String user_name;
	public String like_name;
	public String sign_text;
	public String photo_url;
}
