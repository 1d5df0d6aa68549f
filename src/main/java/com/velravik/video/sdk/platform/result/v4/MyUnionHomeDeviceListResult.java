/*
 * Holds the Device list for a myUnionHomeDeviceListV4 request under
 * PlatformCmd.myUnionHomeDeviceList and returns it unchanged through getDeviceList.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Device;
import java.util.List;

/**
 * Result of Session.myUnionHomeDeviceListV4.
 */
public class MyUnionHomeDeviceListResult extends PlatformResult {

	private List<Device> deviceList;

	public MyUnionHomeDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.myUnionHomeDeviceList);
	}

	public MyUnionHomeDeviceListResult(int requestId, List<Device> deviceList) {
		super(requestId, PlatformCmd.myUnionHomeDeviceList);
		this.deviceList = deviceList;
	}

	/**
	 * Returns the stored list itself, or null when only a request id was supplied to the
	 * constructor.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
}
