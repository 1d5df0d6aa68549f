/*
 * Tags itself with the userDeviceList command and takes three shapes: a bare request id, a success
 * with a device list and count, or a failure with an error code and HttpException.
 * GetPublicDeviceListResult reuses these constructors.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Device;
import java.util.List;

/**
 * Result of Session.getDeviceList.
 */
public class GetDeviceListResult extends PlatformResult {

	/**
	 * Set by every constructor but the one-argument one, where it stays null.
	 */
	private GetType getType;
	private List<Device> deviceList;
	private int count;
	private HttpException exception;

	public GetDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceList);
	}

	public GetDeviceListResult(int requestId, GetType getType) {
		super(requestId, PlatformCmd.userDeviceList);
		this.getType = getType;
	}

	public GetDeviceListResult(int requestId, GetType getType, List<Device> deviceList, int count) {
		super(requestId, PlatformCmd.userDeviceList);
		this.getType = getType;
		this.deviceList = deviceList;
		this.count = count;
	}

	public GetDeviceListResult(int requestId, GetType getType, int errorCode, HttpException exception) {
		// Only this constructor hands an error code to the base class, and here deviceList stays
		// null and count 0.
		super(requestId, PlatformCmd.userDeviceList, errorCode);
		this.getType = getType;
		this.exception = exception;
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

	public HttpException getException() {
		return exception;
	}
}
