/*
 * Holds a list of CloudService entries under getCloudServices; the bare constructor leaves it
 * null.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CloudService;
import java.util.List;

/**
 * Result of Session.getCloudServices.
 */
public class GetCloudServicesResult extends PlatformResult {

	/**
	 * Stored by reference, not copied, so later changes to the caller's list show through here.
	 */
	private List<CloudService> cloudServiceList;

	public GetCloudServicesResult(int requestId) {
		super(requestId, PlatformCmd.getCloudServices);
	}

	public GetCloudServicesResult(int requestId, List<CloudService> cloudServiceList) {
		super(requestId, PlatformCmd.getCloudServices);
		this.cloudServiceList = cloudServiceList;
	}
}
