package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Device;
import java.util.List;

/**
 * Result of Session.getPublicDeviceList.
 */
public class GetPublicDeviceListResult extends PlatformResult {

	private GetType getType;
	private List<Device> deviceList;
	private int count;

	public GetPublicDeviceListResult(int requestId, GetType getType) {
		super(requestId, PlatformCmd.userDeviceList);
		this.getType = getType;
	}

	public GetPublicDeviceListResult(int requestId, GetType getType, List<Device> deviceList, int count) {
		super(requestId, PlatformCmd.userDeviceList);
		this.getType = getType;
		this.deviceList = deviceList;
		this.count = count;
	}

	public GetType getGetType() {
		return getType;
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public int getCount() {
		return count;
	}
}
