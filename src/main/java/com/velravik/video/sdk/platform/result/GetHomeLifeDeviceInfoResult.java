/*
 * Tags itself with the homeLifeDeviceState command and carries a request id plus, when supplied, a
 * list of DeviceHomeLifeInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceHomeLifeInfo;
import java.util.List;

/**
 * Result of Session.getHomeLifeDeviceInfo.
 */
public class GetHomeLifeDeviceInfoResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, while the two-argument one stores the caller's list
	 * reference.
	 */
	private List<DeviceHomeLifeInfo> homeLifeInfoList;

	public GetHomeLifeDeviceInfoResult(int requestId) {
		super(requestId, PlatformCmd.homeLifeDeviceState);
	}

	public GetHomeLifeDeviceInfoResult(int requestId, List<DeviceHomeLifeInfo> homeLifeInfoList) {
		super(requestId, PlatformCmd.homeLifeDeviceState);
		this.homeLifeInfoList = homeLifeInfoList;
	}
}
