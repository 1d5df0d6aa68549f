/*
 * Holds a cloud service renewal Price under deviceRenewCloudServices; it stays null when only the
 * request id is given.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Price;

/**
 * Result of Session.getCloudServiceRenewPrice.
 */
public class GetCloudServiceRenewPriceResult extends PlatformResult {

	private Price price;

	public GetCloudServiceRenewPriceResult(int requestId) {
		super(requestId, PlatformCmd.deviceRenewCloudServices);
	}

	public GetCloudServiceRenewPriceResult(int requestId, Price price) {
		super(requestId, PlatformCmd.deviceRenewCloudServices);
		this.price = price;
	}
}
