/*
 * Tags itself with the userDeviceServicesGet command and carries a request id, a list of
 * DeviceService and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceService;
import java.util.List;

/**
 * Result of Session.getDeviceServicesList.
 */
public class GetDeviceServicesListResult extends PlatformResult {

	private List<DeviceService> deviceServiceList;
	/**
	 * Supplied by the caller rather than taken from deviceServiceList's size, and 0 when only a
	 * request id is given.
	 */
	private int count;

	public GetDeviceServicesListResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceServicesGet);
	}

	public GetDeviceServicesListResult(int requestId, List<DeviceService> deviceServiceList, int count) {
		super(requestId, PlatformCmd.userDeviceServicesGet);
		this.deviceServiceList = deviceServiceList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
