/*
 * Holds the DeviceCmdInfo list for a getDeviceCmdV4 request under PlatformCmd.getDeviceCmd and
 * hands it back unchanged through getDeviceCmds.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import java.util.List;

/**
 * Result of Session.getDeviceCmdV4.
 */
public class GetDeviceCmdResult extends PlatformResult {

	private List<DeviceCmdInfo> deviceCmds;

	public GetDeviceCmdResult(int requestId) {
		super(requestId, PlatformCmd.getDeviceCmd);
	}

	public GetDeviceCmdResult(int requestId, List<DeviceCmdInfo> deviceCmds) {
		super(requestId, PlatformCmd.getDeviceCmd);
		this.deviceCmds = deviceCmds;
	}

	/**
	 * Returns the stored reference itself, or null if the id-only constructor built this result.
	 */
	public List<DeviceCmdInfo> getDeviceCmds() {
		return deviceCmds;
	}
}
