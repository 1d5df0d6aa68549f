/*
 * Holds DeviceConfig entries for a getPrivateDeviceConfig request under
 * PlatformCmd.getPrivateDeviceConfig; it mirrors GetDeviceConfigResult, which uses the same entry
 * type with a different command.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import java.util.List;

/**
 * Result of Session.getPrivateDeviceConfig.
 */
public class GetPrivateDeviceConfigResult extends PlatformResult {

	private List<DeviceConfig> deviceConfigs;

	public GetPrivateDeviceConfigResult(int requestId) {
		super(requestId, PlatformCmd.getPrivateDeviceConfig);
	}

	public GetPrivateDeviceConfigResult(int requestId, List<DeviceConfig> deviceConfigs) {
		super(requestId, PlatformCmd.getPrivateDeviceConfig);
		this.deviceConfigs = deviceConfigs;
	}

	/**
	 * Returns the stored list itself, or null when only a request id was given.
	 */
	public List<DeviceConfig> getDeviceConfigs() {
		return deviceConfigs;
	}
}
