/*
 * Holds the Price for a cloud service update under deviceGetUpdateCloudInfo; null unless the
 * two-argument constructor supplies it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Price;

/**
 * Result of Session.getCloudServiceUpdatePrice.
 */
public class GetCloudServiceUpdatePriceResult extends PlatformResult {

	private Price price;

	public GetCloudServiceUpdatePriceResult(int requestId) {
		super(requestId, PlatformCmd.deviceGetUpdateCloudInfo);
	}

	public GetCloudServiceUpdatePriceResult(int requestId, Price price) {
		super(requestId, PlatformCmd.deviceGetUpdateCloudInfo);
		this.price = price;
	}
}
