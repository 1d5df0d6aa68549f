/*
 * Pairs the getUserOrderCloudList command with a list of the user's cloud orders and a count for
 * one request.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getUserOrderCloudList.
 */
public class GetUserOrderCloudListResult extends PlatformResult {

	private List<UserOrderCloudInfo> userOrderCloudInfoList;
	/**
	 * Set apart from the list, so it may differ from the list's size; no getter exposes it.
	 */
	private int count;

	public GetUserOrderCloudListResult(int requestId) {
		super(requestId, PlatformCmd.getUserOrderCloudList);
	}

	/**
	 * Stores the caller's list reference as given.
	 */
	public GetUserOrderCloudListResult(int requestId, List<UserOrderCloudInfo> userOrderCloudInfoList, int count) {
		super(requestId, PlatformCmd.getUserOrderCloudList);
		this.userOrderCloudInfoList = userOrderCloudInfoList;
		this.count = count;
	}

	/**
	 * Null when built with only a request id.
	 */
	public List<UserOrderCloudInfo> getUserOrderCloudList() {
		return userOrderCloudInfoList;
	}
}
