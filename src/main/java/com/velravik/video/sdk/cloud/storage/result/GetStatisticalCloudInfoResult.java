/*
 * Pairs the getStatisticalCloudInfo command with a list of usage statistics and a count for one
 * request.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getStatisticalCloudInfo.
 */
public class GetStatisticalCloudInfoResult extends PlatformResult {

	private List<StatisticalCloudInfo> statisticalCloudInfoList;
	/**
	 * Set apart from the list, so it need not equal the list's size; no getter returns it.
	 */
	private int count;

	public GetStatisticalCloudInfoResult(int requestId) {
		super(requestId, PlatformCmd.getStatisticalCloudInfo);
	}

	/**
	 * Keeps the caller's list reference as given.
	 */
	public GetStatisticalCloudInfoResult(int requestId, List<StatisticalCloudInfo> statisticalCloudInfoList, int count) {
		super(requestId, PlatformCmd.getStatisticalCloudInfo);
		this.statisticalCloudInfoList = statisticalCloudInfoList;
		this.count = count;
	}

	/**
	 * Returns null when the result was built with only a request id.
	 */
	public List<StatisticalCloudInfo> getStatisticalCloudInfoList() {
		return statisticalCloudInfoList;
	}
}
