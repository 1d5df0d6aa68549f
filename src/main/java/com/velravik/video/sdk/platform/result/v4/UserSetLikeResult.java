/*
 * Binds a request id to the userSetLike command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userSetLikeV4.
 */
public class UserSetLikeResult extends PlatformResult {

	public UserSetLikeResult(int requestId) {
		super(requestId, PlatformCmd.userSetLike);
	}
}
