/*
 * Tags itself with the userDeviceDetailInfo command and carries a request id plus, in its
 * two-argument form, one DeviceDetailInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceDetailInfo;

/**
 * Result of Session.getDeviceDetailInfo.
 */
public class GetDeviceDetailInfoResult extends PlatformResult {

	/**
	 * Null when the one-argument constructor is used.
	 */
	private DeviceDetailInfo deviceDetailInfo;

	public GetDeviceDetailInfoResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceDetailInfo);
	}

	/**
	 * A null argument is stored as null, the same as the one-argument form.
	 */
	public GetDeviceDetailInfoResult(int requestId, DeviceDetailInfo deviceDetailInfo) {
		super(requestId, PlatformCmd.userDeviceDetailInfo);
		this.deviceDetailInfo = deviceDetailInfo;
	}
}
