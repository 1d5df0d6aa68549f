/*
 * Holds a single HistoryCloudOrder under deviceOrderCloudList, the same command
 * GetCloudServiceOrderListResult uses for its list.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;

/**
 * Result of Session.getCloudServiceCurrentOrder.
 */
public class GetCloudServiceCurrentOrderResult extends PlatformResult {

	private HistoryCloudOrder order;

	public GetCloudServiceCurrentOrderResult(int requestId) {
		super(requestId, PlatformCmd.deviceOrderCloudList);
	}

	public GetCloudServiceCurrentOrderResult(int requestId, HistoryCloudOrder order) {
		super(requestId, PlatformCmd.deviceOrderCloudList);
		this.order = order;
	}

	/**
	 * Returns null when only the request id was given.
	 */
	public HistoryCloudOrder getOrder() {
		return order;
	}
}
