/*
 * Tags itself with the deviceInfo command and carries a request id plus, when supplied, a list of
 * DeviceOtherInfo that getDeviceOtherInfos returns unchanged.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import java.util.List;

/**
 * Result of Session.getDeviceOtherInfo.
 */
public class GetDeviceOtherInfoResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, so callers of the getter must check for null.
	 */
	private List<DeviceOtherInfo> deviceOtherInfos;

	public GetDeviceOtherInfoResult(int requestId) {
		super(requestId, PlatformCmd.deviceInfo);
	}

	public GetDeviceOtherInfoResult(int requestId, List<DeviceOtherInfo> deviceOtherInfos) {
		super(requestId, PlatformCmd.deviceInfo);
		this.deviceOtherInfos = deviceOtherInfos;
	}

	public List<DeviceOtherInfo> getDeviceOtherInfos() {
		return deviceOtherInfos;
	}
}
