/*
 * Tags itself with the userInfos command and carries a request id plus, when supplied, a list of
 * UserInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.UserInfo;
import java.util.List;

/**
 * Result of Session.getUserInfos.
 */
public class GetUserInfosResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, and otherwise the caller's list reference.
	 */
	private List<UserInfo> userInfoList;

	public GetUserInfosResult(int requestId) {
		super(requestId, PlatformCmd.userInfos);
	}

	public GetUserInfosResult(int requestId, List<UserInfo> userInfoList) {
		super(requestId, PlatformCmd.userInfos);
		this.userInfoList = userInfoList;
	}
}
