/*
 * Tags itself with the userInfo command and takes one of three shapes: request id only, a success
 * with a UserInfo, or a failure with an error code and an HttpException.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.UserInfo;

/**
 * Result of Session.getUserInfo.
 */
public class GetUserInfoResult extends PlatformResult {

	private UserInfo userInfo;
	private HttpException exception;

	public GetUserInfoResult(int requestId) {
		super(requestId, PlatformCmd.userInfo);
	}

	public GetUserInfoResult(int requestId, UserInfo userInfo) {
		super(requestId, PlatformCmd.userInfo);
		this.userInfo = userInfo;
	}

	public GetUserInfoResult(int requestId, int errorCode, HttpException exception) {
		// Only this form hands errorCode to the base class, and userInfo stays null here.
		super(requestId, PlatformCmd.userInfo, errorCode);
		this.exception = exception;
	}

	public HttpException getException() {
		return exception;
	}
}
