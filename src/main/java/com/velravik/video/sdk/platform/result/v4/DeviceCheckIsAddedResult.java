/*
 * Holds a list of DeviceCheckInfo entries for a deviceCheckIsAddedV4 request, tagged with
 * PlatformCmd.deviceCheckIsAdded and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import java.util.List;

/**
 * Result of Session.deviceCheckIsAddedV4.
 */
public class DeviceCheckIsAddedResult extends PlatformResult {

	/**
	 * Null when built with the id-only constructor; otherwise the caller's own list, stored by
	 * reference rather than copied.
	 */
	private List<DeviceCheckInfo> deviceCheckInfoList;

	public DeviceCheckIsAddedResult(int requestId) {
		super(requestId, PlatformCmd.deviceCheckIsAdded);
	}

	public DeviceCheckIsAddedResult(int requestId, List<DeviceCheckInfo> deviceCheckInfoList) {
		super(requestId, PlatformCmd.deviceCheckIsAdded);
		this.deviceCheckInfoList = deviceCheckInfoList;
	}
}
