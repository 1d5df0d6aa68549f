/*
 * Pairs the userGetUpdateCloudInfo command with one price object of the same type the other price
 * results use; no getter exposes it here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.userGetUpdateCloudInfo.
 */
public class UserGetUpdateCloudInfoResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor; otherwise it holds the reference passed in.
	 */
	private UserServicePriceInfo userServicePriceInfo;

	public UserGetUpdateCloudInfoResult(int requestId) {
		super(requestId, PlatformCmd.userGetUpdateCloudInfo);
	}

	public UserGetUpdateCloudInfoResult(int requestId, UserServicePriceInfo userServicePriceInfo) {
		super(requestId, PlatformCmd.userGetUpdateCloudInfo);
		this.userServicePriceInfo = userServicePriceInfo;
	}
}
