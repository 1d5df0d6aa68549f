/*
 * Carries no payload: it ties a request id to the userOrderCloudCheck command and holds only what
 * the base result holds.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.userOrderCloudCheck.
 */
public class UserOrderCloudCheckResult extends PlatformResult {

	public UserOrderCloudCheckResult(int requestId) {
		super(requestId, PlatformCmd.userOrderCloudCheck);
	}
}
