/*
 * Pairs the userOrderCloudAdd command with one order-add object, not a list; the field has no
 * getter here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.userOrderCloudAdd.
 */
public class UserOrderCloudAddResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor.
	 */
	private UserOrderCloudAdd userOrderCloudAdd;

	public UserOrderCloudAddResult(int requestId) {
		super(requestId, PlatformCmd.userOrderCloudAdd);
	}

	public UserOrderCloudAddResult(int requestId, UserOrderCloudAdd userOrderCloudAdd) {
		super(requestId, PlatformCmd.userOrderCloudAdd);
		this.userOrderCloudAdd = userOrderCloudAdd;
	}
}
