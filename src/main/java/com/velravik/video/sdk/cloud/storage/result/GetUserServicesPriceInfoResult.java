/*
 * Pairs the getUserServicePricesInfo command with one price object, not a list; the field has no
 * getter here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.getUserServicesPriceInfo.
 */
public class GetUserServicesPriceInfoResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor; otherwise it holds the passed reference.
	 */
	private UserServicePriceInfo userServicePriceInfo;

	public GetUserServicesPriceInfoResult(int requestId) {
		super(requestId, PlatformCmd.getUserServicePricesInfo);
	}

	public GetUserServicesPriceInfoResult(int requestId, UserServicePriceInfo userServicePriceInfo) {
		super(requestId, PlatformCmd.getUserServicePricesInfo);
		this.userServicePriceInfo = userServicePriceInfo;
	}
}
