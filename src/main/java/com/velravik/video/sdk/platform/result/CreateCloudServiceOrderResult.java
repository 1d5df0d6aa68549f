/*
 * Reports a new cloud service order under deviceOrderCloudAdd and can hold the PaymentInfo
 * supplied for it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.PaymentInfo;

/**
 * Result of Session.createCloudServiceOrder.
 */
public class CreateCloudServiceOrderResult extends PlatformResult {

	/**
	 * Null when only the request id is given; set just by the two-argument constructor.
	 */
	private PaymentInfo paymentInfo;

	public CreateCloudServiceOrderResult(int requestId) {
		super(requestId, PlatformCmd.deviceOrderCloudAdd);
	}

	public CreateCloudServiceOrderResult(int requestId, PaymentInfo paymentInfo) {
		super(requestId, PlatformCmd.deviceOrderCloudAdd);
		this.paymentInfo = paymentInfo;
	}
}
