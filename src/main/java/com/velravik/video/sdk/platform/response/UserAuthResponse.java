package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.login, Session.loginWithDevAuth and Session.reLogin.
 */
public class UserAuthResponse {

	public String user_id;
	/** The account's country, which LoginResult hands on. */
	public String country_code;
}
