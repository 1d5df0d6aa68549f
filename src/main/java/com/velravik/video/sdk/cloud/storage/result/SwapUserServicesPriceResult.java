/*
 * Pairs the swapUserServicesPrice command with one price object shared in type with the other
 * price results; the field has no getter here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.swapUserServicesPrice.
 */
public class SwapUserServicesPriceResult extends PlatformResult {

	/**
	 * Null after the requestId-only constructor; otherwise it holds the passed reference.
	 */
	private UserServicePriceInfo userServicePriceInfo;

	public SwapUserServicesPriceResult(int requestId) {
		super(requestId, PlatformCmd.swapUserServicesPrice);
	}

	public SwapUserServicesPriceResult(int requestId, UserServicePriceInfo userServicePriceInfo) {
		super(requestId, PlatformCmd.swapUserServicesPrice);
		this.userServicePriceInfo = userServicePriceInfo;
	}
}
