/*
 * Tags itself with the getDeviceFeature command and carries a request id plus, when supplied, a
 * list of DeviceFeature entries.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceFeature;
import java.util.List;

/**
 * Result of Session.getDeviceFeature.
 */
public class GetDeviceFeatureResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, while the two-argument one stores the caller's list
	 * reference.
	 */
	private List<DeviceFeature> deviceFeatureList;

	public GetDeviceFeatureResult(int requestId) {
		super(requestId, PlatformCmd.getDeviceFeature);
	}

	public GetDeviceFeatureResult(int requestId, List<DeviceFeature> deviceFeatureList) {
		super(requestId, PlatformCmd.getDeviceFeature);
		this.deviceFeatureList = deviceFeatureList;
	}
}
