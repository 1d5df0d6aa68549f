/*
 * Holds the Device list for a getSubDeviceListV4 request under PlatformCmd.getSubDeviceList; the
 * other Device-list results share this same shape.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.Device;
import java.util.List;

/**
 * Result of Session.getSubDeviceListV4.
 */
public class GetSubDeviceListResult extends PlatformResult {

	private List<Device> deviceList;

	public GetSubDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.getSubDeviceList);
	}

	public GetSubDeviceListResult(int requestId, List<Device> deviceList) {
		super(requestId, PlatformCmd.getSubDeviceList);
		this.deviceList = deviceList;
	}

	/**
	 * Returns the stored list itself, or null when only a request id was supplied.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
}
