/*
 * Holds the Price of a cloud service under getServicesPriceInfo; null unless the two-argument
 * constructor sets it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Price;

/**
 * Result of Session.getCloudServicePrice.
 */
public class GetCloudServicePriceResult extends PlatformResult {

	private Price price;

	public GetCloudServicePriceResult(int requestId) {
		super(requestId, PlatformCmd.getServicesPriceInfo);
	}

	public GetCloudServicePriceResult(int requestId, Price price) {
		super(requestId, PlatformCmd.getServicesPriceInfo);
		this.price = price;
	}
}
