/*
 * Holds the Device list for a myDeviceListV4 request under PlatformCmd.myDeviceList and returns it
 * unchanged through getDeviceList.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Device;
import java.util.List;

/**
 * Result of Session.myDeviceListV4.
 */
public class MyDeviceListResult extends PlatformResult {

	private List<Device> deviceList;

	public MyDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.myDeviceList);
	}

	public MyDeviceListResult(int requestId, List<Device> deviceList) {
		super(requestId, PlatformCmd.myDeviceList);
		this.deviceList = deviceList;
	}

	/**
	 * Returns the stored reference, or null if the id-only constructor built this result.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
}
