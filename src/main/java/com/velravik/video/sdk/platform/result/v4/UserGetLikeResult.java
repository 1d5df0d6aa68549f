/*
 * Binds a request id to the userGetLike command code; the second constructor also keeps a list of
 * device id strings.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.userGetLikeV4.
 */
public class UserGetLikeResult extends PlatformResult {

	/**
	 * Null when built from the request id alone; otherwise the caller's list, as passed.
	 */
	private List<String> deviceIdList;

	public UserGetLikeResult(int requestId) {
		super(requestId, PlatformCmd.userGetLike);
	}

	public UserGetLikeResult(int requestId, List<String> deviceIdList) {
		super(requestId, PlatformCmd.userGetLike);
		this.deviceIdList = deviceIdList;
	}
}
