/*
 * Reports a central device's sub-device list under sensorDeviceList; the success constructor fills
 * the list and count, while the failure constructor passes an error code to PlatformResult and
 * keeps the HttpException that came with it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CentralSubDeviceInfo;
import java.util.List;

/**
 * Result of Session.getCentralSubDeviceList.
 */
public class GetCentralSubDeviceListResult extends PlatformResult {

	private List<CentralSubDeviceInfo> deviceInfoList;
	/**
	 * Left at 0 by the bare and failure constructors, since only the success constructor sets it.
	 */
	private int count;
	/**
	 * Null on success or bare results; set only by the constructor that takes errorCode and
	 * exception.
	 */
	private HttpException exception;

	public GetCentralSubDeviceListResult(int requestId) {
		super(requestId, PlatformCmd.sensorDeviceList);
	}

	public GetCentralSubDeviceListResult(int requestId, List<CentralSubDeviceInfo> deviceInfoList, int count) {
		super(requestId, PlatformCmd.sensorDeviceList);
		this.deviceInfoList = deviceInfoList;
		this.count = count;
	}

	public GetCentralSubDeviceListResult(int requestId, int errorCode, HttpException exception) {
		super(requestId, PlatformCmd.sensorDeviceList, errorCode);
		this.exception = exception;
	}

	public int getCount() {
		return count;
	}

	public HttpException getException() {
		return exception;
	}
}
