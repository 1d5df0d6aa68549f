/*
 * Holds the Price for a cloud service conversion under the getSwapPrice command; null unless the
 * two-argument constructor sets it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Price;

/**
 * Result of Session.getCloudServiceConversionPrice.
 */
public class GetCloudServiceConversionPriceResult extends PlatformResult {

	private Price price;

	public GetCloudServiceConversionPriceResult(int requestId) {
		super(requestId, PlatformCmd.getSwapPrice);
	}

	public GetCloudServiceConversionPriceResult(int requestId, Price price) {
		super(requestId, PlatformCmd.getSwapPrice);
		this.price = price;
	}
}
