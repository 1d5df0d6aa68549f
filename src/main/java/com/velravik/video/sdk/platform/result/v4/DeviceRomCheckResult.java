/*
 * Holds a list of DeviceRomInfo entries for a deviceRomCheckV4 request, tagged with
 * PlatformCmd.deviceRomCheck and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;
import java.util.List;

/**
 * Result of Session.deviceRomCheckV4.
 */
public class DeviceRomCheckResult extends PlatformResult {

	/**
	 * Null when only a request id was given; otherwise the caller's list, kept by reference rather
	 * than copied.
	 */
	private List<DeviceRomInfo> deviceRomInfoList;

	public DeviceRomCheckResult(int requestId) {
		super(requestId, PlatformCmd.deviceRomCheck);
	}

	public DeviceRomCheckResult(int requestId, List<DeviceRomInfo> deviceRomInfoList) {
		super(requestId, PlatformCmd.deviceRomCheck);
		this.deviceRomInfoList = deviceRomInfoList;
	}
}
