/*
 * Holds DeviceConfig entries under PlatformCmd.getDeviceConfig and returns them unchanged through
 * getDeviceConfigs; GetPrivateDeviceConfigResult uses the same entry type with another command.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import java.util.List;

/**
 * Result of Session.getDeviceConfig.
 */
public class GetDeviceConfigResult extends PlatformResult {

	private List<DeviceConfig> deviceConfigs;

	public GetDeviceConfigResult(int requestId) {
		super(requestId, PlatformCmd.getDeviceConfig);
	}

	public GetDeviceConfigResult(int requestId, List<DeviceConfig> deviceConfigs) {
		super(requestId, PlatformCmd.getDeviceConfig);
		this.deviceConfigs = deviceConfigs;
	}

	/**
	 * Returns the stored list itself, or null when only a request id was supplied.
	 */
	public List<DeviceConfig> getDeviceConfigs() {
		return deviceConfigs;
	}
}
