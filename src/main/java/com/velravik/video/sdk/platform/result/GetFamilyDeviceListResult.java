/*
 * Tags itself with the familyDeviceList command and carries a request id plus, when supplied, a
 * list of Device read through getDeviceList.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Device;
import java.util.List;

/**
 * Result of Session.getFamilyDeviceList.
 */
public class GetFamilyDeviceListResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor.
	 */
	private List<Device> deviceList;

	public GetFamilyDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.familyDeviceList);
	}

	public GetFamilyDeviceListResult(int requestId, List<Device> deviceList) {
		super(requestId, PlatformCmd.familyDeviceList);
		this.deviceList = deviceList;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}
}
