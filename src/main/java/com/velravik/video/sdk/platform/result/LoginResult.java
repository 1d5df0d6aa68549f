package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.response.UserAuthResponse;

/**
 * Result of Session.login and Session.loginWithTokenAuth: the account's user id and country,
 * which Session keeps for the next start.
 */
public class LoginResult extends PlatformResult {

	private String userId;
	private String country;

	public LoginResult(int requestId) {
		super(requestId, PlatformCmd.userAuth);
	}

	public LoginResult(int requestId, UserAuthResponse response) {
		super(requestId, PlatformCmd.userAuth);
		this.userId = response.user_id;
		this.country = response.country_code;
	}

	public String getUserId() {
		return userId;
	}

	public String getCountry() {
		return country;
	}
}
