/*
 * Holds a list of DeviceOtherInfo entries, tagged with PlatformCmd.deviceInfo and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import java.util.List;

/**
 * Result of Session.deviceInfoV4.
 */
public class DeviceInfoResult extends PlatformResult {

	/**
	 * Stays null with the one-argument constructor; the two-argument one stores the given list by
	 * reference, so later changes to it show here.
	 */
	private List<DeviceOtherInfo> deviceInfoList;

	public DeviceInfoResult(int requestId) {
		super(requestId, PlatformCmd.deviceInfo);
	}

	public DeviceInfoResult(int requestId, List<DeviceOtherInfo> deviceInfoList) {
		super(requestId, PlatformCmd.deviceInfo);
		this.deviceInfoList = deviceInfoList;
	}
}
