/*
 * Holds a list of past cloud orders and a count under deviceOrderCloudList, shared with
 * GetCloudServiceCurrentOrderResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
import java.util.List;

/**
 * Result of Session.getCloudServiceOrderList.
 */
public class GetCloudServiceOrderListResult extends PlatformResult {

	private List<HistoryCloudOrder> orderList;
	/**
	 * Kept as passed and not checked against orderList; 0 when only the request id is given.
	 */
	private int count;

	public GetCloudServiceOrderListResult(int requestId) {
		super(requestId, PlatformCmd.deviceOrderCloudList);
	}

	public GetCloudServiceOrderListResult(int requestId, List<HistoryCloudOrder> orderList, int count) {
		super(requestId, PlatformCmd.deviceOrderCloudList);
		this.orderList = orderList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
