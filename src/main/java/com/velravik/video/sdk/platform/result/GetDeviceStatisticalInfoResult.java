/*
 * Tags itself with the getStatisticalInfo command and takes one of three shapes: request id only,
 * a success with a StatisticalInfo list and count, or a failure with an error code and an
 * HttpException.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.StatisticalInfo;
import java.util.List;

/**
 * Result of Session.getDeviceStatisticalInfo.
 */
public class GetDeviceStatisticalInfoResult extends PlatformResult {

	private List<StatisticalInfo> statisticalInfoList;
	private int count;
	/**
	 * Null in the two success-side constructors and read through getException.
	 */
	private HttpException exception;

	public GetDeviceStatisticalInfoResult(int requestId) {
		super(requestId, PlatformCmd.getStatisticalInfo);
	}

	public GetDeviceStatisticalInfoResult(int requestId, List<StatisticalInfo> statisticalInfoList, int count) {
		super(requestId, PlatformCmd.getStatisticalInfo);
		this.statisticalInfoList = statisticalInfoList;
		this.count = count;
	}

	/**
	 * Only this form passes errorCode to the base class, and here statisticalInfoList stays null
	 * and count 0.
	 */
	public GetDeviceStatisticalInfoResult(int requestId, int errorCode, HttpException exception) {
		super(requestId, PlatformCmd.getStatisticalInfo, errorCode);
		this.exception = exception;
	}

	public int getCount() {
		return count;
	}

	public HttpException getException() {
		return exception;
	}
}
