/*
 * Pairs the getUserCloudInfo command with a list of the user's cloud services and a count,
 * possibly alongside an error code.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getUserCloudInfo.
 */
public class GetUserCloudInfoResult extends PlatformResult {

	private List<UserCloudInfo> userCloudInfoList;
	private int count;

	public GetUserCloudInfoResult(int requestId) {
		super(requestId, PlatformCmd.getUserCloudInfo);
	}

	/**
	 * Forwards errorCode to the base result, so a list can be delivered together with an error
	 * code.
	 */
	public GetUserCloudInfoResult(int requestId, List<UserCloudInfo> userCloudInfoList, int count, int errorCode) {
		super(requestId, PlatformCmd.getUserCloudInfo, errorCode);
		this.userCloudInfoList = userCloudInfoList;
		this.count = count;
	}

	/**
	 * Null after the requestId-only constructor.
	 */
	public List<UserCloudInfo> getUserCloudInfoList() {
		return userCloudInfoList;
	}
}
