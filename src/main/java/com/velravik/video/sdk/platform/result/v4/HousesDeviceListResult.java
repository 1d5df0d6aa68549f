/*
 * Holds a Device list for a myHomeDeviceListV4 request, though the command recorded is
 * PlatformCmd.housesDeviceList rather than a myHome-named constant.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Device;
import java.util.List;

/**
 * Result of Session.myHomeDeviceListV4.
 */
public class HousesDeviceListResult extends PlatformResult {

	private List<Device> deviceList;

	public HousesDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.housesDeviceList);
	}

	public HousesDeviceListResult(int requestId, List<Device> deviceList) {
		super(requestId, PlatformCmd.housesDeviceList);
		this.deviceList = deviceList;
	}

	/**
	 * Returns the stored list itself, or null when only a request id was supplied.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
}
