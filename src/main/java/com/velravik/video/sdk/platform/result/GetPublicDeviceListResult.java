/*
 * Reuses GetDeviceListResult's storage and getters, so its results report the userDeviceList
 * command; only the id-with-GetType and success constructors are offered, not the failure one.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.entity.Device;
import java.util.List;

/**
 * Result of Session.getPublicDeviceList.
 */
public class GetPublicDeviceListResult extends GetDeviceListResult {

	public GetPublicDeviceListResult(int requestId, GetType getType) {
		super(requestId, getType);
	}

	public GetPublicDeviceListResult(int requestId, GetType getType, List<Device> deviceList, int count) {
		super(requestId, getType, deviceList, count);
	}
}
