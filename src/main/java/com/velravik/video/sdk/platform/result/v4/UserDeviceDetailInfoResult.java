/*
 * Binds a request id to the userDeviceDetailInfo command code; the second constructor also keeps
 * the DeviceDetailInfo entity it receives.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo;

/**
 * Result of Session.userDeviceDetailInfoV4.
 */
public class UserDeviceDetailInfoResult extends PlatformResult {

	/**
	 * Stays null when the object is built from the request id alone; otherwise it holds the
	 * caller's object itself.
	 */
	private DeviceDetailInfo deviceDetailInfo;

	public UserDeviceDetailInfoResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceDetailInfo);
	}

	public UserDeviceDetailInfoResult(int requestId, DeviceDetailInfo deviceDetailInfo) {
		super(requestId, PlatformCmd.userDeviceDetailInfo);
		this.deviceDetailInfo = deviceDetailInfo;
	}
}
