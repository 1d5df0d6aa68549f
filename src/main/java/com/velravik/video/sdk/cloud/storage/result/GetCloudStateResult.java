/*
 * Pairs the deviceGetCloudState command with a list of per-device cloud states; unlike most list
 * results here, it carries no count.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getCloudState.
 */
public class GetCloudStateResult extends PlatformResult {

	/**
	 * Null when built with only a request id.
	 */
	private List<CloudStateInfo> cloudStates;

	public GetCloudStateResult(int requestId) {
		super(requestId, PlatformCmd.deviceGetCloudState);
	}

	public GetCloudStateResult(int requestId, List<CloudStateInfo> cloudStates) {
		super(requestId, PlatformCmd.deviceGetCloudState);
		this.cloudStates = cloudStates;
	}

	/**
	 * Returns the stored list reference itself, so callers can change it in place.
	 */
	public List<CloudStateInfo> getCloudStates() {
		return cloudStates;
	}
}
